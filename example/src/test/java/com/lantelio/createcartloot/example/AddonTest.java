/*
 * Checks the whole path for an addon: it loads through the host next to the main mods, and its
 * registrations reach each registry. Opening its mapped chest then yields only contraptions of
 * that table's tier.
 */
package com.lantelio.createcartloot.example;

import static com.lantelio.createcartloot.example.TestAddon.rl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ClaimCondition;
import com.lantelio.createcartloot.api.CreateCartLootApiMod;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.client.CreateCartLootClient;
import com.lantelio.createcartloot.placed.PlacedContraptionRegistry;
import com.lantelio.createcartloot.registry.ChestRarityMappings;
import com.lantelio.createcartloot.registry.ContraptionTemplates;
import com.lantelio.createcartloot.rustic.RusticSchematicRegistry;
import com.lantelio.createcartloot.util.AddonNbtLoader;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class AddonTest {
    @Test
    void anAddonsRegistrationsReachTheRegistriesAndItsTableRollsItsTier() throws Exception {
        // The test addon is loaded last, after the API, main and client mods, just as a --mod
        // option would add it.
        ExampleHost.start(List.of(CreateCartLootApiMod.class.getName(), CreateCartLootMod.class.getName(),
                CreateCartLootClient.class.getName(), TestAddon.class.getName()));

        assertEquals(RarityTier.RARE, ChestRarityMappings.getTier(rl("chests/vault")));
        assertEquals(RarityTier.EPIC, ContraptionTemplates.get("testaddon/built_cart").tier());
        // The vault cart's NBT loads as a size of 5 by 4 by 5, which the loot output below is
        // matched against.
        assertEquals("{size:[5,4,5]}", AddonNbtLoader.load(ContraptionTemplates.get("testaddon/vault_cart")).toString());
        assertEquals(ClaimCondition.PLAYER_OWNED_CHUNK, PlacedContraptionRegistry.get(rl("keep")).orElseThrow().condition());
        assertEquals(0.5F, RusticSchematicRegistry.get(rl("tower")).orElseThrow().chance());

        // Standard output is captured so the printed loot can be searched; the finally block
        // restores it even if loot throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // A hundred chests give the RARE pool many chances to show any template that doesn't
            // belong in it.
            ExampleHost.loot(rl("chests/vault"), 100);
        } finally {
            System.setOut(out);
        }
        // The vault table must yield a minecart contraption that carries the vault cart's data.
        assertTrue(printed.toString().contains("create:minecart_contraption {create:minecart_contraption_data={size:[5,4,5]}}"));
        // Neither the drill cart's data nor the EPIC built cart ever appears, because the table
        // maps only to RARE.
        assertFalse(printed.toString().contains("size:[3,2,3]"));
        assertFalse(printed.toString().contains("built"));
    }
}
