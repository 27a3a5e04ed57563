/*
 * Client-only entry point that registers the mod's config screen factory. Each time the screen is
 * requested, the factory tries the Cloth Config screen through reflection, but only if
 * cloth_config is loaded. Otherwise, or on any failure, it falls back to NeoForge's
 * ConfigurationScreen.
 */
package com.lantelio.createcartloot.client;

import com.lantelio.createcartloot.CreateCartLootMod;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = CreateCartLootMod.MOD_ID, dist = Dist.CLIENT)
public final class CreateCartLootClient {
	public CreateCartLootClient(ModContainer container) {
		// The factory is called each time the Config button is pressed, not once at startup.
		container.registerExtensionPoint(IConfigScreenFactory.class, CreateCartLootClient::createScreen);
		CreateCartLootMod.LOGGER.info("Config screen registered (Mods → Create Cart Loot → Config). cloth_config={}",
			ModList.get().isLoaded("cloth_config"));
	}

	/** Uses the Cloth Config screen when available, loaded reflectively so Cloth stays optional. */
	private static Screen createScreen(ModContainer container, Screen parent) {
		if (ModList.get().isLoaded("cloth_config")) {
			try {
				// The class is looked up by name, so it is never loaded when Cloth is absent.
				Class<?> clazz = Class.forName("com.lantelio.createcartloot.client.ClothCartLootConfigScreen");
				// The receiver is null because create is static.
				Object screen = clazz.getMethod("create", Screen.class).invoke(null, parent);
				if (screen instanceof Screen s)
					return s;
			} catch (Throwable t) {
				CreateCartLootMod.LOGGER.warn("Cloth Config screen failed; using NeoForge ConfigurationScreen: {}", t.toString());
			}
		}
		return new ConfigurationScreen(container, parent);
	}

}
