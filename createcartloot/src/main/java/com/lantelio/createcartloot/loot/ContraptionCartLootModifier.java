/*
 * A global loot modifier that may add Create contraption minecart stacks, each followed by a
 * deployment kit, to generated loot. doApply passes a chain of gates (master switch, per-table
 * enable, mapping or tier override, a random chance roll, tier lookup) and then takes templates
 * from the table's preferred list in ChestRarityMappings or rolls one from ContraptionTemplates
 * for the tier. injectTemplate builds each stack through DropFactory and appends it. Instances are
 * decoded from datapack JSON through CODEC, whose optional chance and tier fields override the
 * config and the mappings.
 */
package com.lantelio.createcartloot.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.config.CartLootConfig;
import com.lantelio.createcartloot.registry.ChestRarityMappings;
import com.lantelio.createcartloot.registry.ContraptionTemplates;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Injects a Create contraption drop into natural loot tables via datapack GLM JSON.
 */
public final class ContraptionCartLootModifier extends LootModifier {

    /**
     * chance and tier are optional JSON fields; tier is written as the lower-case enum name and
     * read back through fromCodec.
     */
    public static final MapCodec<ContraptionCartLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst -> LootModifier.codecStart(inst)
            .and(inst.group(
                    Codec.FLOAT.optionalFieldOf("chance").forGetter(m -> Optional.ofNullable(m.chanceOverride)),
                    Codec.STRING.optionalFieldOf("tier").forGetter(m -> m.tierOverride == null
                            ? Optional.empty()
                            : Optional.of(m.tierOverride.name().toLowerCase(Locale.ROOT)))))
            .apply(inst, (conditions, chance, tier) -> fromCodec(conditions, chance, tier)));

    /**
     * When set, replaces CartLootConfig.chanceFor for every table this modifier runs on.
     */
    @Nullable
    private final Float chanceOverride;
    /**
     * When set, lets unmapped tables receive loot and takes the place of the tier from
     * ChestRarityMappings.
     */
    @Nullable
    private final RarityTier tierOverride;

    public ContraptionCartLootModifier(LootItemCondition[] conditionsIn, @Nullable Float chanceOverride, @Nullable RarityTier tierOverride) {
        super(conditionsIn);
        this.chanceOverride = chanceOverride;
        this.tierOverride = tierOverride;
    }

    private static ContraptionCartLootModifier fromCodec(LootItemCondition[] conditions, Optional<Float> chance, Optional<String> tier) {
        RarityTier parsed = null;
        if (tier.isPresent()) {
            try {
                // The text is trimmed and upper-cased before lookup, so " epic " becomes "EPIC";
                // an unknown name is logged and leaves the override null instead of failing the
                // decode.
                parsed = RarityTier.valueOf(tier.get().trim().toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                CreateCartLootMod.LOGGER.warn("Unknown tier in loot modifier JSON: {}", tier.get());
            }
        }
        return new ContraptionCartLootModifier(conditions, chance.orElse(null), parsed);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!CartLootConfig.isEnabled())
            return generatedLoot;

        ResourceLocation tableId = context.getQueriedLootTableId();
        if (tableId == null || !CartLootConfig.isTableEnabled(tableId))
            return generatedLoot;
        // An unmapped table is skipped unless the JSON gave a tier.
        if (!ChestRarityMappings.isMapped(tableId) && tierOverride == null)
            return generatedLoot;

        float chance = chanceOverride != null ? chanceOverride : CartLootConfig.chanceFor(tableId);
        // nextFloat is in [0,1): with chance 0.25, a roll of 0.30 returns the loot unchanged and
        // 0.20 goes on; a chance of 1.0 always goes on.
        if (context.getRandom().nextFloat() > chance)
            return generatedLoot;

        RarityTier tier = tierOverride != null ? tierOverride : ChestRarityMappings.getTier(tableId);
        // A null tier stops here even when the table has preferred templates.
        if (tier == null)
            return generatedLoot;

        Optional<List<String>> preferredIds = ChestRarityMappings.getPreferredTemplates(tableId);
        if (preferredIds.isPresent() && !preferredIds.get().isEmpty()) {
            // With one preferred id, or with the debug flag on, each id is looked up and injected
            // in list order; ids that ContraptionTemplates does not know are skipped.
            if (CartLootConfig.injectAllPreferred() || preferredIds.get().size() == 1) {
                for (String id : preferredIds.get()) {
                    ContraptionTemplate template = ContraptionTemplates.get(id);
                    if (template == null)
                        continue;
                    injectTemplate(generatedLoot, template, context, tableId);
                }
                return generatedLoot;
            }

            // Otherwise one id is picked uniformly: with three ids, nextInt(3) gives index 0, 1 or
            // 2. If that id is unknown, nothing is added.
            String pick = preferredIds.get().get(context.getRandom().nextInt(preferredIds.get().size()));
            ContraptionTemplate template = ContraptionTemplates.get(pick);
            if (template != null)
                injectTemplate(generatedLoot, template, context, tableId);
            return generatedLoot;
        }

        // With no preferred list, a template is rolled for the tier; an empty result leaves the
        // loot unchanged.
        Optional<ContraptionTemplate> rolled = ContraptionTemplates.roll(tier, context.getRandom());
        if (rolled.isEmpty())
            return generatedLoot;

        injectTemplate(generatedLoot, rolled.get(), context, tableId);
        return generatedLoot;
    }

    private static void injectTemplate(ObjectArrayList<ItemStack> generatedLoot, ContraptionTemplate template, LootContext context, ResourceLocation tableId) {
        String owner = resolveSchematicOwner(context);
        ItemStack stack = DropFactory.create(template, context.getRandom(), context.getLevel(), owner);
        // An empty stack is not added, and no kit is added for it.
        if (stack.isEmpty())
            return;

        generatedLoot.add(stack);
        // The kit is appended right after the stack it belongs to.
        if (DropFactory.resolveMode(template) == DropMode.MINECART)
            CartDeploymentKit.addTo(generatedLoot);
        CreateCartLootMod.LOGGER.debug("Injected contraption '{}' into loot table {}", template.id(), tableId);
    }

    /**
     * Name of the looting entity if it is a player, otherwise of the last player that dealt damage.
     */
    @Nullable
    private static String resolveSchematicOwner(LootContext context) {
        Entity entity = context.getParamOrNull(LootContextParams.THIS_ENTITY);
        if (entity instanceof Player player)
            return player.getGameProfile().getName();
        Player killer = context.getParamOrNull(LootContextParams.LAST_DAMAGE_PLAYER);
        if (killer != null)
            return killer.getGameProfile().getName();
        // With no player in either parameter the owner is null, which DropFactory.create accepts.
        return null;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
