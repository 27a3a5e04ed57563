/*
 * Maps chest loot table IDs to a rarity tier and, separately, to a list of preferred template IDs,
 * both in concurrent maps keyed by loot table ID. seedDefaults goes through mapPreferred for every
 * built-in table, which records the tier through the public mapChest and then stores the template
 * list. mapChest is also the entry point for addons, and it refuses to replace an existing tier
 * unless overrides are allowed in config. Readers use getTier, isMapped and getPreferredTemplates;
 * the first two accept a null ID and treat it as unmapped.
 */
package com.lantelio.createcartloot.registry;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.config.CartLootConfig;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Active registry: maps loot table IDs to a {@link RarityTier}.
 */
public final class ChestRarityMappings {

    /**
     * Tier per loot table ID; getTier and isMapped answer from this map alone.
     */
    private static final ConcurrentHashMap<ResourceLocation, RarityTier> TIERS = new ConcurrentHashMap<>();
    /**
     * Preferred template IDs per loot table ID, stored as unmodifiable copies. Only mapPreferred
     * writes here, so a table mapped only through mapChest has no entry and getPreferredTemplates
     * returns empty for it.
     */
    private static final ConcurrentHashMap<ResourceLocation, List<String>> PREFERRED = new ConcurrentHashMap<>();

    private ChestRarityMappings() {}

    public static void seedDefaults() {
        // Natural chests get ONLY simple_drill_cart

        // UNCOMMON: Village chests
        mapPreferred("minecraft:chests/village/village_weaponsmith", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        // Every seeded table, whatever its tier, gets the same one-element list naming the
        // overworld/simple_drill_cart template registered by ContraptionTemplates.seedDefaults.
        mapPreferred("minecraft:chests/village/village_toolsmith", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_armorer", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_cartographer", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_mason", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_shepherd", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_butcher", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_fletcher", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_fisher", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_tannery", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_temple", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));

        // UNCOMMON: house variants
        mapPreferred("minecraft:chests/village/village_desert_house", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_plains_house", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_savanna_house", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_snowy_house", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/village/village_taiga_house", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));

        // UNCOMMON: Misc vanilla
        mapPreferred("minecraft:chests/simple_dungeon", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/buried_treasure", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/pillager_outpost", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/desert_pyramid", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/abandoned_mineshaft", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/nether_bridge", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/stronghold_corridor", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/stronghold_crossing", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/stronghold_library", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));

        // RARE
        mapPreferred("minecraft:chests/shipwreck_treasure", RarityTier.RARE, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/jungle_temple", RarityTier.RARE, List.of("overworld/simple_drill_cart"));

        mapPreferred("minecraft:chests/bastion_other", RarityTier.RARE, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/bastion_bridge", RarityTier.RARE, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/bastion_hoglin_stable", RarityTier.RARE, List.of("overworld/simple_drill_cart"));
        mapPreferred("minecraft:chests/bastion_treasure", RarityTier.RARE, List.of("overworld/simple_drill_cart"));

        mapPreferred("minecraft:chests/ruined_portal", RarityTier.RARE, List.of("overworld/simple_drill_cart"));

        // EPIC
        mapPreferred("minecraft:chests/end_city_treasure", RarityTier.EPIC, List.of("overworld/simple_drill_cart"));

        // Rustic structures chests
        mapPreferred("create_rustic_structures:chests/loot_1", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        // These keys are the same loot table IDs that RusticSchematicRegistry.seedDefaults
        // registers for the barn, windmill and smithy.
        mapPreferred("create_rustic_structures:chests/loot_2", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));
        mapPreferred("create_rustic_structures:chests/loot_3", RarityTier.UNCOMMON, List.of("overworld/simple_drill_cart"));

        // The count is the number of distinct keys in TIERS, including any added before seeding.
        // If seedDefaults runs a second time with overrides off, every mapChest call logs a
        // rejection and the count stays the same.
        CreateCartLootMod.LOGGER.info("Seeded {} chest rarity mappings", TIERS.size());
    }

    private static void map(String id, RarityTier tier) {
        // Parses the string ID and records only the tier, leaving PREFERRED untouched.
        mapChest(ResourceLocation.parse(id), tier);
    }

    private static void mapPreferred(String id, RarityTier tier, List<String> preferredIds) {
        ResourceLocation rl = ResourceLocation.parse(id);
        // The preferred list is written whatever mapChest decided, so with overrides off a
        // repeated ID keeps its old tier but takes the new list.
        mapChest(rl, tier);
        // List.copyOf gives an unmodifiable copy and throws on null elements, so callers cannot
        // change the stored list afterwards.
        PREFERRED.put(rl, List.copyOf(preferredIds));
    }

    /** Public API — map a loot table to a tier (addons call this). */
    public static void mapChest(ResourceLocation lootTableId, RarityTier tier) {
        // A null ID throws here because ConcurrentHashMap rejects null keys; unlike getTier, this
        // method has no guard.
        RarityTier existing = TIERS.get(lootTableId);
        // The first mapping for an ID is always accepted. A later one replaces it only when
        // allowOverrides is true; otherwise the earlier tier stays and a warning is logged.
        if (existing != null && !CartLootConfig.allowOverrides()) {
            CreateCartLootMod.LOGGER.warn("Rejecting duplicate chest mapping '{}' (allowAddonOverrides=false)", lootTableId);
            return;
        }
        TIERS.put(lootTableId, tier);
    }

    @Nullable
    public static RarityTier getTier(ResourceLocation lootTableId) {
        // Null is checked first because ConcurrentHashMap.get would throw on a null key, so a null
        // ID reads as unmapped.
        if (lootTableId == null) return null;
        return TIERS.get(lootTableId);
    }

    /**
     * Returns the preferred template ids registered for a chest, if any.
     */
    public static Optional<List<String>> getPreferredTemplates(ResourceLocation lootTableId) {
        // There is no null guard here, so a null ID throws from the map rather than returning
        // empty.
        List<String> list = PREFERRED.get(lootTableId);
        // Returns the stored unmodifiable list itself, not a new copy.
        return list == null ? Optional.empty() : Optional.of(list);
    }

    public static boolean isMapped(ResourceLocation lootTableId) {
        return lootTableId != null && TIERS.containsKey(lootTableId);
    }
}
