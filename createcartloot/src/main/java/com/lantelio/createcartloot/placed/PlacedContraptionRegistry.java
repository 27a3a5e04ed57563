/*
 * Keeps a concurrent map from structure IDs to placed-contraption specs, which seedDefaults fills
 * from config and register lets other code extend; get and all read it back. Config is read only
 * while seedDefaults runs, so a later config change takes effect only when it is called again.
 */
package com.lantelio.createcartloot.placed;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ClaimCondition;
import com.lantelio.createcartloot.api.PlacedContraptionSpec;
import com.lantelio.createcartloot.config.CartLootConfig;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Maps vanilla structure IDs to {@link PlacedContraptionSpec}s.
 *
 * Seeded defaults: pillager_outpost.
 */
public final class PlacedContraptionRegistry {

    private static final ConcurrentHashMap<ResourceLocation, PlacedContraptionSpec> BY_STRUCTURE = new ConcurrentHashMap<>();

    private PlacedContraptionRegistry() {}

    public static void seedDefaults() {
        if (CartLootConfig.PLACED.pillagerOutpostEnabled.get()) {
            // The outpost's claim condition follows the hostiles-cleared flag: true gives
            // HOSTILES_CLEARED and false gives ALWAYS.
            ClaimCondition cond = CartLootConfig.PLACED.pillagerOutpostRequireHostilesCleared.get()
                    ? ClaimCondition.HOSTILES_CLEARED
                    : ClaimCondition.ALWAYS;
            // No NBT path is given, so the outpost spec carries null there.
            register(ResourceLocation.parse("minecraft:pillager_outpost"),
                     null, cond);
        }
        CreateCartLootMod.LOGGER.debug("PlacedContraptionRegistry seeded ({} entries)", BY_STRUCTURE.size());
    }

    public static void register(ResourceLocation structureId, @Nullable ResourceLocation nbtPath, ClaimCondition condition) {
        // A second call with the same structure ID replaces the earlier spec, with no override
        // check.
        BY_STRUCTURE.put(structureId, new PlacedContraptionSpec(structureId, nbtPath, condition));
    }

    public static Optional<PlacedContraptionSpec> get(ResourceLocation structureId) {
        return Optional.ofNullable(BY_STRUCTURE.get(structureId));
    }

    public static Collection<PlacedContraptionSpec> all() {
        // Returns the map's live values view, so later register calls show up in it.
        return BY_STRUCTURE.values();
    }
}
