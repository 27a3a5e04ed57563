/*
 * Mod entry point for both sides. The constructor registers the loot modifiers and the common
 * config on the mod bus, then schedules onCommonSetup. Setup binds the API, seeds the default data
 * of each registry, and only then posts RegisterCartLootEvent so that other mods can add their own
 * entries.
 */
package com.lantelio.createcartloot;

import com.lantelio.createcartloot.api.CartLootAPI;
import com.lantelio.createcartloot.api.RegisterCartLootEvent;
import com.lantelio.createcartloot.config.CartLootConfig;
import com.lantelio.createcartloot.loot.ModLootModifiers;
import com.lantelio.createcartloot.placed.PlacedContraptionRegistry;
import com.lantelio.createcartloot.registry.ChestRarityMappings;
import com.lantelio.createcartloot.registry.ContraptionTemplates;
import com.lantelio.createcartloot.rustic.RusticSchematicRegistry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CreateCartLootMod.MOD_ID)
public final class CreateCartLootMod {
	public static final String MOD_ID = "createcartloot";
	/**
	 * Shared logger, also used by the client classes.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public CreateCartLootMod(IEventBus modBus, ModContainer container) {
		LOGGER.info("Create Cart Loot core initializing");
		// Loot modifier registration has to happen while the mod bus is still accepting
		// registrations, which is why it is done in the constructor.
		ModLootModifiers.register(modBus);
		container.registerConfig(ModConfig.Type.COMMON, CartLootConfig.SPEC);
		modBus.addListener(this::onCommonSetup);
	}

	private void onCommonSetup(FMLCommonSetupEvent event) {
		// enqueueWork runs the block on the main thread after parallel setup finishes, so the
		// static registries are not filled concurrently.
		event.enqueueWork(() -> {
			LOGGER.info("Binding CartLootAPI and seeding defaults");
			// Bound first, so that RegisterCartLootEvent listeners can already call through
			// CartLootAPI.
			CartLootAPI.bind(new CartLootApiImpl());
			// Defaults are seeded before the event is posted, so listener registrations always run
			// after them.
			ContraptionTemplates.seedDefaults();
			ChestRarityMappings.seedDefaults();
			PlacedContraptionRegistry.seedDefaults();
			RusticSchematicRegistry.seedDefaults();
			ModLoader.postEvent(new RegisterCartLootEvent());
			// The count is read after the event, so it includes templates that listeners
			// registered.
			LOGGER.info("RegisterCartLootEvent posted; templates={}", ContraptionTemplates.size());
		});
	}
}
