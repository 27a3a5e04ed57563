/*
 * Checks the template and chest-mapping registries, their duplicate rule and its config override,
 * and how rolls choose by tier. It also covers how the placed-contraption and rustic registries
 * seed their defaults from config switches. The config file is written before the mod is built, so
 * it supplies the starting values. The registries and config values are static and shared across
 * the tests, so changes made in one test stay visible to the others.
 */
package com.lantelio.createcartloot.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ClaimCondition;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.config.CartLootConfig;
import com.lantelio.createcartloot.placed.PlacedContraptionRegistry;
import com.lantelio.createcartloot.rustic.RusticSchematicRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RegistriesTest {
    @BeforeAll
    static void loadConfig() throws Exception {
        // Only the listed keys differ from their defaults; here the outpost is off, the windmill
        // is off and the barn chance is 0.3.
        Path file = Path.of("config", "createcartloot-common.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, """
                [placed.pillager_outpost]
                enabled = false
                [rustic]
                windmill_enabled = false
                barn_chance = 0.3
                """);
        ModContainer container = new ModContainer(CreateCartLootMod.MOD_ID);
        new CreateCartLootMod(container.getEventBus(), container);
    }

    /**
     * Rolls one tier 50 times with a fixed seed of 7 and returns the set of template ids it hit.
     * The fixed seed makes the result repeatable, and 50 rolls are enough to reach every member of
     * these small pools.
     */
    private static Set<String> rolls(RarityTier tier) {
        RandomSource random = RandomSource.create(7);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            ContraptionTemplates.roll(tier, random).ifPresent(t -> ids.add(t.id()));
        }
        return ids;
    }

    @Test
    void duplicatesAreRefusedUnlessOverridesAreAllowed() {
        ResourceLocation table = ResourceLocation.parse("someaddon:chests/vault");
        // The second registration of "dup" and the second mapping of the table are expected to be
        // refused, so the COMMON values from the first calls stay.
        ContraptionTemplates.register("dup", RarityTier.COMMON, CompoundTag::new, DropMode.MINECART);
        ContraptionTemplates.register("dup", RarityTier.RARE, CompoundTag::new, DropMode.MINECART);
        ChestRarityMappings.mapChest(table, RarityTier.COMMON);
        ChestRarityMappings.mapChest(table, RarityTier.RARE);
        assertEquals(RarityTier.COMMON, ContraptionTemplates.get("dup").tier());
        assertEquals(RarityTier.COMMON, ChestRarityMappings.getTier(table));

        // With overrides allowed the same calls replace the entries; the finally block switches
        // the flag off again so the other tests see the default refusal.
        CartLootConfig.GENERAL.allowAddonOverrides.set(true);
        try {
            ContraptionTemplates.register("dup", RarityTier.RARE, CompoundTag::new, DropMode.MINECART);
            ChestRarityMappings.mapChest(table, RarityTier.RARE);
        } finally {
            CartLootConfig.GENERAL.allowAddonOverrides.set(false);
        }
        assertEquals(RarityTier.RARE, ChestRarityMappings.getTier(table));
        // The replaced template moves pools: "dup" is now the only RARE result, and the COMMON
        // pool is left empty.
        assertEquals(Set.of("dup"), rolls(RarityTier.RARE));
        assertTrue(rolls(RarityTier.COMMON).isEmpty());
    }

    @Test
    void rollPicksOnlyFromTheTiersPool() {
        ContraptionTemplates.register("epic/a", RarityTier.EPIC, CompoundTag::new, DropMode.MINECART);
        // The test expects this path-based template to come back with a MINECART drop mode,
        // although SCHEMATIC was passed here.
        ContraptionTemplates.register("epic/b", RarityTier.EPIC, ResourceLocation.parse("someaddon:carts/b"), DropMode.SCHEMATIC);
        ContraptionTemplates.register("uncommon/c", RarityTier.UNCOMMON, CompoundTag::new, DropMode.MINECART);
        // The UNCOMMON template never appears in EPIC rolls.
        assertEquals(Set.of("epic/a", "epic/b"), rolls(RarityTier.EPIC));
        assertEquals(DropMode.MINECART, ContraptionTemplates.get("epic/b").dropMode());
    }

    @Test
    void placedAndRusticSeedingFollowTheirSwitches() {
        ResourceLocation outpost = ResourceLocation.parse("minecraft:pillager_outpost");
        // Each seeding reads the switches at the time of the call, so the config written above
        // applies here. The outpost is off, and with the windmill switch off the loot_2 table has
        // no entry, while loot_1 takes the configured barn chance of 0.3.
        PlacedContraptionRegistry.seedDefaults();
        RusticSchematicRegistry.seedDefaults();
        assertEquals(Optional.empty(), PlacedContraptionRegistry.get(outpost));
        assertEquals(Optional.empty(), RusticSchematicRegistry.get(ResourceLocation.parse("create_rustic_structures:chests/loot_2")));
        assertEquals(0.3F, RusticSchematicRegistry.get(ResourceLocation.parse("create_rustic_structures:chests/loot_1")).orElseThrow().chance());

        // Re-seeding after a switch changes rebuilds the outpost entry. With hostile clearing
        // still required (its default), the claim condition is HOSTILES_CLEARED, and once that is
        // turned off it becomes ALWAYS.
        CartLootConfig.PLACED.pillagerOutpostEnabled.set(true);
        PlacedContraptionRegistry.seedDefaults();
        assertEquals(ClaimCondition.HOSTILES_CLEARED, PlacedContraptionRegistry.get(outpost).orElseThrow().condition());
        CartLootConfig.PLACED.pillagerOutpostRequireHostilesCleared.set(false);
        PlacedContraptionRegistry.seedDefaults();
        assertEquals(ClaimCondition.ALWAYS, PlacedContraptionRegistry.get(outpost).orElseThrow().condition());
    }
}
