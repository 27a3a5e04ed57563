/*
 * Defines a NeoForge config spec in five sections (general, chests, chances, placed, rustic) and
 * static helpers that the loot modifier reads while it generates loot. The static block builds
 * every section on one shared builder and only then builds SPEC, so each section's push and pop
 * must stay balanced or later keys nest under the wrong path. isTableEnabled and chanceFor
 * classify a loot table id by its namespace and path substrings, testing in the same order, and
 * return the matching per-family flag or chance, with fixed fallbacks for tables that match
 * nothing.
 */
package com.lantelio.createcartloot.config;

import com.lantelio.createcartloot.api.DropMode;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for cart loot injection.
 */
public final class CartLootConfig {

    /**
     * The finished spec, assigned last in the static block after every section has added its
     * entries to the builder.
     */
    public static final ModConfigSpec SPEC;

    public static final General GENERAL;
    public static final Chests CHESTS;
    public static final Chances CHANCES;
    public static final Placed PLACED;
    public static final Rustic RUSTIC;

    static {
        // The sections are created in this order on the one builder, and that order sets their
        // order in the generated config file.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        GENERAL = new General(builder);
        CHESTS = new Chests(builder);
        CHANCES = new Chances(builder);
        PLACED = new Placed(builder);
        RUSTIC = new Rustic(builder);
        SPEC = builder.build();
    }

    private CartLootConfig() {}

    public static final class General {
        public final ModConfigSpec.BooleanValue enabled;
        public final ModConfigSpec.IntValue maxContraptionBytes;
        public final ModConfigSpec.ConfigValue<String> defaultDropMode;
        public final ModConfigSpec.BooleanValue allowAddonOverrides;
        public final ModConfigSpec.BooleanValue injectAllPreferred;

        private General(ModConfigSpec.Builder builder) {
            // push opens the "general" table; the pop at the end closes it so the next section
            // starts again at the root.
            builder.push("general");
            enabled = builder.comment("Master switch for cart loot injection")
                    .define("enabled", true);
            // Bounded to 1024 and above by the spec; maxBytes() returns it as an int.
            maxContraptionBytes = builder.comment("Max estimated NBT bytes (legacy AUTO/schematic threshold; loot is minecart-only)")
                    .defineInRange("maxContraptionBytes", 200_000, 1024, Integer.MAX_VALUE);
            defaultDropMode = builder.comment("Drop mode for loot (minecart-only). Values: minecart|auto|schematic — schematic is ignored")
                    .define("defaultDropMode", "minecart");
            allowAddonOverrides = builder.comment("Allow addons to replace already-registered templates / mappings")
                    .define("allowAddonOverrides", false);
            // Read through injectAllPreferred(); it only matters for tables whose preferred list
            // has two or more templates.
            injectAllPreferred = builder.comment("DEBUG: when a loot table has preferred templates, inject ALL of them (not one random)")
                    .define("injectAllPreferred", false);
            builder.pop();
        }
    }

    public static final class Chests {

        public final ModConfigSpec.BooleanValue village;
        public final ModConfigSpec.BooleanValue dungeon;
        public final ModConfigSpec.BooleanValue mineshaft;
        public final ModConfigSpec.BooleanValue buriedTreasure;
        public final ModConfigSpec.BooleanValue shipwreck;
        public final ModConfigSpec.BooleanValue jungleTemple;
        public final ModConfigSpec.BooleanValue desertPyramid;
        public final ModConfigSpec.BooleanValue stronghold;
        public final ModConfigSpec.BooleanValue netherBridge;
        public final ModConfigSpec.BooleanValue bastion;
        public final ModConfigSpec.BooleanValue ruinedPortal;
        public final ModConfigSpec.BooleanValue endCity;
        public final ModConfigSpec.BooleanValue rustic;

        private Chests(ModConfigSpec.Builder builder) {
            builder.push("chests");
            builder.comment("Enable/disable cart loot injection per chest family");
            village = builder.define("village", true);
            dungeon = builder.define("dungeon", true);
            mineshaft = builder.define("mineshaft", true);
            buriedTreasure = builder.define("buried_treasure", true);
            shipwreck = builder.define("shipwreck", true);
            jungleTemple = builder.define("jungle_temple", true);
            desertPyramid = builder.define("desert_pyramid", true);
            stronghold = builder.define("stronghold", true);
            netherBridge = builder.define("nether_bridge", true);
            bastion = builder.define("bastion", true);
            ruinedPortal = builder.define("ruined_portal", true);
            endCity = builder.define("end_city", true);
            rustic = builder.define("rustic", true);
            builder.pop();
        }
    }

    public static final class Chances {

        public final ModConfigSpec.DoubleValue village;
        public final ModConfigSpec.DoubleValue dungeon;
        public final ModConfigSpec.DoubleValue mineshaft;
        public final ModConfigSpec.DoubleValue buriedTreasure;
        public final ModConfigSpec.DoubleValue shipwreck;
        public final ModConfigSpec.DoubleValue jungleTemple;
        public final ModConfigSpec.DoubleValue desertPyramid;
        public final ModConfigSpec.DoubleValue stronghold;
        public final ModConfigSpec.DoubleValue netherBridge;
        public final ModConfigSpec.DoubleValue bastion;
        public final ModConfigSpec.DoubleValue ruinedPortal;
        public final ModConfigSpec.DoubleValue endCity;
        public final ModConfigSpec.DoubleValue rustic;

        private Chances(ModConfigSpec.Builder builder) {
            builder.push("chances");
            builder.comment("Production defaults after playtest (0.0–1.0). Editable in Mods → Config.");
            // Each chance is a probability bounded to 0.0–1.0; chanceFor returns it as a float and
            // the loot modifier compares a random float in [0,1) against it, so 0.08 injects on
            // roughly 8 of every 100 rolls.
            village = builder.defineInRange("village", 0.08, 0.0, 1.0);
            dungeon = builder.defineInRange("dungeon", 0.10, 0.0, 1.0);
            mineshaft = builder.defineInRange("mineshaft", 0.25, 0.0, 1.0);
            buriedTreasure = builder.defineInRange("buried_treasure", 0.15, 0.0, 1.0);
            shipwreck = builder.defineInRange("shipwreck", 0.10, 0.0, 1.0);
            jungleTemple = builder.defineInRange("jungle_temple", 0.10, 0.0, 1.0);
            desertPyramid = builder.defineInRange("desert_pyramid", 0.10, 0.0, 1.0);
            stronghold = builder.defineInRange("stronghold", 0.10, 0.0, 1.0);
            netherBridge = builder.defineInRange("nether_bridge", 0.12, 0.0, 1.0);
            bastion = builder.defineInRange("bastion", 0.12, 0.0, 1.0);
            ruinedPortal = builder.defineInRange("ruined_portal", 0.10, 0.0, 1.0);
            endCity = builder.defineInRange("end_city", 0.15, 0.0, 1.0);
            rustic = builder.defineInRange("rustic", 0.10, 0.0, 1.0);
            builder.pop();
        }
    }

    public static final class Placed {

        public final ModConfigSpec.BooleanValue pillagerOutpostEnabled;
        public final ModConfigSpec.BooleanValue pillagerOutpostRequireHostilesCleared;

        private Placed(ModConfigSpec.Builder builder) {
            // The two pushes give the keys placed.pillager_outpost.enabled and
            // placed.pillager_outpost.requireHostilesCleared; both pops are needed to get back to
            // the root.
            builder.push("placed");
            builder.push("pillager_outpost");
            pillagerOutpostEnabled = builder.define("enabled", true);
            pillagerOutpostRequireHostilesCleared = builder.define("requireHostilesCleared", true);
            builder.pop();
            builder.pop();
        }
    }

    public static final class Rustic {

        public final ModConfigSpec.BooleanValue wellEnabled;
        public final ModConfigSpec.DoubleValue wellChance;
        public final ModConfigSpec.BooleanValue windmillEnabled;
        public final ModConfigSpec.DoubleValue windmillChance;
        public final ModConfigSpec.BooleanValue smithyEnabled;
        public final ModConfigSpec.DoubleValue smithyChance;
        public final ModConfigSpec.BooleanValue barnEnabled;
        public final ModConfigSpec.DoubleValue barnChance;

        private Rustic(ModConfigSpec.Builder builder) {
            // Keys here are flat, such as rustic.well_chance, and sit apart from the rustic
            // entries in the chests and chances sections.
            builder.push("rustic");
            builder.comment("Legacy rustic schematic registry flags (loot uses minecart preferred lists)");
            wellEnabled = builder.define("well_enabled", true);
            wellChance = builder.defineInRange("well_chance", 0.10, 0.0, 1.0);
            windmillEnabled = builder.define("windmill_enabled", true);
            windmillChance = builder.defineInRange("windmill_chance", 0.10, 0.0, 1.0);
            smithyEnabled = builder.define("smithy_enabled", true);
            smithyChance = builder.defineInRange("smithy_chance", 0.10, 0.0, 1.0);
            barnEnabled = builder.define("barn_enabled", true);
            barnChance = builder.defineInRange("barn_chance", 0.10, 0.0, 1.0);
            builder.pop();
        }
    }

    /**
     * The loot modifier checks this first; when it is false, generated loot passes through
     * unchanged.
     */
    public static boolean isEnabled() {
        return GENERAL.enabled.get();
    }

    public static int maxBytes() {
        return GENERAL.maxContraptionBytes.get();
    }

    public static boolean allowOverrides() {
        return GENERAL.allowAddonOverrides.get();
    }

    /**
     * When true and a table has several preferred templates, the loot modifier injects every one
     * of them instead of one random pick.
     */
    public static boolean injectAllPreferred() {
        return GENERAL.injectAllPreferred.get();
    }

    public static DropMode defaultDropMode() {
        return DropMode.MINECART;
    }

    /**
     * Returns the flag of the first rule that matches; a null id gives false. Example:
     * "chests/village/village_toolsmith" fails the rustic test, passes the village test and
     * returns chests.village. A path that matches no rule returns true, so unrecognised tables are
     * not disabled here.
     */
    public static boolean isTableEnabled(ResourceLocation lootTableId) {
        if (lootTableId == null)
            return false;
        String path = lootTableId.getPath();
        String ns = lootTableId.getNamespace();
        // Because this test comes first, a path such as "chests/rustic_village" counts as rustic,
        // not village, and every table in the create_rustic_structures namespace uses the rustic
        // flag whatever its path.
        if ("create_rustic_structures".equals(ns) || path.contains("rustic"))
            return CHESTS.rustic.get();
        // contains("village") matches any path that mentions village, inside or outside chests/.
        if (path.startsWith("chests/village") || path.contains("village"))
            return CHESTS.village.get();
        if (path.contains("simple_dungeon"))
            return CHESTS.dungeon.get();
        if (path.contains("abandoned_mineshaft"))
            return CHESTS.mineshaft.get();
        if (path.contains("buried_treasure"))
            return CHESTS.buriedTreasure.get();
        if (path.contains("shipwreck"))
            return CHESTS.shipwreck.get();
        if (path.contains("jungle_temple"))
            return CHESTS.jungleTemple.get();
        if (path.contains("desert_pyramid"))
            return CHESTS.desertPyramid.get();
        if (path.contains("stronghold"))
            return CHESTS.stronghold.get();
        if (path.contains("nether_bridge"))
            return CHESTS.netherBridge.get();
        if (path.contains("bastion"))
            return CHESTS.bastion.get();
        if (path.contains("ruined_portal"))
            return CHESTS.ruinedPortal.get();
        if (path.contains("end_city"))
            return CHESTS.endCity.get();
        // Pillager outpost tables are switched by the placed section, not by the chests section.
        if (path.contains("pillager_outpost"))
            return PLACED.pillagerOutpostEnabled.get();
        return true;
    }

    /**
     * Tests run in the same order as isTableEnabled, so a table falls into the same family in
     * both; a null id gives 0.0. Example: "chests/abandoned_mineshaft" returns the mineshaft
     * chance, 0.25 by default.
     */
    public static float chanceFor(ResourceLocation lootTableId) {
        if (lootTableId == null)
            return 0.0F;
        String path = lootTableId.getPath();
        String ns = lootTableId.getNamespace();
        if ("create_rustic_structures".equals(ns) || path.contains("rustic"))
            return CHANCES.rustic.get().floatValue();
        if (path.startsWith("chests/village") || path.contains("village"))
            return CHANCES.village.get().floatValue();
        if (path.contains("simple_dungeon"))
            return CHANCES.dungeon.get().floatValue();
        if (path.contains("abandoned_mineshaft"))
            return CHANCES.mineshaft.get().floatValue();
        if (path.contains("buried_treasure"))
            return CHANCES.buriedTreasure.get().floatValue();
        if (path.contains("shipwreck"))
            return CHANCES.shipwreck.get().floatValue();
        if (path.contains("jungle_temple"))
            return CHANCES.jungleTemple.get().floatValue();
        if (path.contains("desert_pyramid"))
            return CHANCES.desertPyramid.get().floatValue();
        if (path.contains("stronghold"))
            return CHANCES.stronghold.get().floatValue();
        if (path.contains("nether_bridge"))
            return CHANCES.netherBridge.get().floatValue();
        if (path.contains("bastion"))
            return CHANCES.bastion.get().floatValue();
        if (path.contains("ruined_portal"))
            return CHANCES.ruinedPortal.get().floatValue();
        if (path.contains("end_city"))
            return CHANCES.endCity.get().floatValue();
        // Tables that match no rule, pillager outpost ones included since they have no chance
        // entry, get a fixed 0.10.
        return 0.10F;
    }
}
