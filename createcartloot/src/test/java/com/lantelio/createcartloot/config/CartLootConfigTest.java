/*
 * Checks how the common config sorts loot tables into families for on/off switches and chances,
 * and how an out-of-range value is handled. The TOML file is written before the mod is
 * constructed, so the mod loads these values instead of defaults. Both tests share that single
 * load.
 */
package com.lantelio.createcartloot.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lantelio.createcartloot.CreateCartLootMod;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CartLootConfigTest {
    /**
     * The path is relative to the working directory, where the mod's config loading looks for it.
     */
    private static final Path FILE = Path.of("config", "createcartloot-common.toml");

    @BeforeAll
    static void loadFromFile() throws Exception {
        Files.createDirectories(FILE.getParent());
        // The mineshaft chance of 1.5 is deliberately out of range; the rustic switch is off, and
        // the outpost's placed entry is disabled.
        Files.writeString(FILE, """
                [chests]
                village = true
                rustic = false
                [chances]
                mineshaft = 1.5
                village = 0.5
                [placed.pillager_outpost]
                enabled = false
                """);
        ModContainer container = new ModContainer(CreateCartLootMod.MOD_ID);
        new CreateCartLootMod(container.getEventBus(), container);
    }

    @Test
    void tablesPickTheirFamily() {
        // Both a vanilla-namespaced rustic barn table and a table in the rustic structures
        // namespace count as rustic, so both follow the rustic switch.
        assertFalse(CartLootConfig.isTableEnabled(ResourceLocation.parse("minecraft:chests/rustic_village_barn")));
        assertFalse(CartLootConfig.isTableEnabled(ResourceLocation.parse("create_rustic_structures:chests/loot_1")));
        assertTrue(CartLootConfig.isTableEnabled(ResourceLocation.parse("minecraft:chests/village/village_mason")));
        assertEquals(0.5F, CartLootConfig.chanceFor(ResourceLocation.parse("minecraft:chests/village/village_mason")));
        ResourceLocation outpost = ResourceLocation.parse("minecraft:chests/pillager_outpost");
        // Turning off the outpost's placed contraption also disables its chest table, while its
        // chance stays at the 0.10 default.
        assertFalse(CartLootConfig.isTableEnabled(outpost));
        assertEquals(0.10F, CartLootConfig.chanceFor(outpost));
        // A table from an unknown namespace matches no family and is expected to stay enabled; a
        // null id is simply disabled.
        assertTrue(CartLootConfig.isTableEnabled(ResourceLocation.parse("someaddon:chests/vault")));
        assertFalse(CartLootConfig.isTableEnabled(null));
    }

    @Test
    void aValueOutOfRangeFallsBackToItsDefault() throws Exception {
        // The 1.5 in the file is replaced by the 0.25 default, both in memory and in the rewritten
        // file.
        assertEquals(0.25F, CartLootConfig.chanceFor(ResourceLocation.parse("minecraft:chests/abandoned_mineshaft")));
        assertTrue(Files.readString(FILE).contains("mineshaft = 0.25"));
    }
}
