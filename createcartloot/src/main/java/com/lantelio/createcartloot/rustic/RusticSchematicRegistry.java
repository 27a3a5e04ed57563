/*
 * Maps Create: Rustic Structures IDs (three chest loot tables and one well) to a bundled schematic
 * path and a placement chance, stored as Entry records in a concurrent map. seedDefaults builds
 * four schematic paths under the createcartloot namespace and, per config flag, registers or
 * removes each entry. register also lets other code add or replace entries, and get and all read
 * the map.
 */
package com.lantelio.createcartloot.rustic;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.config.CartLootConfig;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps Create: Rustic Structures IDs to schematic paths and placement chances.
 */
public final class RusticSchematicRegistry {

    /**
     * Holds the lookup key again, along with the schematic resource and the chance as a float;
     * nothing here checks the chance's range.
     */
    public record Entry(
        ResourceLocation structureId,
        ResourceLocation schematicNbtPath,
        float chance)
    {}

    /**
     * Keyed by structure or loot table ID; register with an existing key replaces the entry.
     */
    private static final ConcurrentHashMap<ResourceLocation, Entry> BY_ID = new ConcurrentHashMap<>();

    private RusticSchematicRegistry() {}

    public static void seedDefaults() {
        // Barn: loot_1 chest
        ResourceLocation barn = ResourceLocation.fromNamespaceAndPath("createcartloot", "schematics/rustic/barn");
        // Windmill: loot_2 chest
        ResourceLocation windmill = ResourceLocation.fromNamespaceAndPath("createcartloot", "schematics/rustic/windmill");
        // Smithy: loot_3 chest
        ResourceLocation smithy = ResourceLocation.fromNamespaceAndPath("createcartloot", "schematics/rustic/smithy");
        // Well
        ResourceLocation well = ResourceLocation.fromNamespaceAndPath("createcartloot", "schematics/rustic/well");

        // Each entry is added only when its enabled flag is on, and a disabled one is removed, so
        // get returns empty. Flags and chances are read once here, so config changes apply only
        // when this runs again.
        if (CartLootConfig.RUSTIC.barnEnabled.get()) {
            // The configured chance is narrowed to float with floatValue before it is stored.
            register(
                ResourceLocation.parse("create_rustic_structures:chests/loot_1"),
                barn,
                CartLootConfig.RUSTIC.barnChance.get().floatValue()
            );
        } else {
            BY_ID.remove(ResourceLocation.parse("create_rustic_structures:chests/loot_1"));
        }

        if (CartLootConfig.RUSTIC.windmillEnabled.get()) {
            register(
                ResourceLocation.parse("create_rustic_structures:chests/loot_2"),
                windmill,
                CartLootConfig.RUSTIC.windmillChance.get().floatValue()
            );
        } else {
            BY_ID.remove(ResourceLocation.parse("create_rustic_structures:chests/loot_2"));
        }

        if (CartLootConfig.RUSTIC.smithyEnabled.get()) {
            register(
                ResourceLocation.parse("create_rustic_structures:chests/loot_3"),
                smithy,
                CartLootConfig.RUSTIC.smithyChance.get().floatValue()
            );
        } else {
            BY_ID.remove(ResourceLocation.parse("create_rustic_structures:chests/loot_3"));
        }

        if (CartLootConfig.RUSTIC.wellEnabled.get()) {
            // This key has no chests/ prefix, unlike the three loot table keys above.
            register(
                ResourceLocation.parse("create_rustic_structures:well"),
                well,
                CartLootConfig.RUSTIC.wellChance.get().floatValue()
            );
        } else {
            BY_ID.remove(ResourceLocation.parse("create_rustic_structures:well"));
        }

        CreateCartLootMod.LOGGER.debug("RusticSchematicRegistry seeded ({} entries)", BY_ID.size());
    }

    public static void register(ResourceLocation structureId, ResourceLocation schematicNbtPath, float chance) {
        // Any existing entry for the same ID is replaced with no override check, and the chance is
        // stored as given.
        BY_ID.put(structureId, new Entry(structureId, schematicNbtPath, chance));
    }

    public static Optional<Entry> get(ResourceLocation structureId) {
        return Optional.ofNullable(BY_ID.get(structureId));
    }

    public static Collection<Entry> all() {
        // The values view is live, so entries added or removed after this call show through it.
        return BY_ID.values();
    }
}
