/*
 * Checks that the config screen factory falls back to NeoForge's own configuration screen when
 * Cloth Config is reported present but its screen can't be built.
 */
package com.lantelio.createcartloot.client;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.lantelio.createcartloot.CreateCartLootMod;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

class CreateCartLootClientTest {
    @Test
    void aClothScreenThatFailsToBuildFallsBackToNeoForgesScreen() {
        // Cloth is installed, but the config was never loaded, so building its screen throws.
        ModList.get().add("cloth_config");
        // Constructing the client mod against this container is what registers the screen factory
        // read below.
        ModContainer container = new ModContainer(CreateCartLootMod.MOD_ID);
        new CreateCartLootClient(container);

        // A null parent screen is enough here, since only the type of the built screen is checked.
        assertInstanceOf(ConfigurationScreen.class,
                container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null));
    }
}
