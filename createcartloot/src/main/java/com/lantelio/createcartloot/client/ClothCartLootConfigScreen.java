/*
 * Builds the optional Cloth Config screen for CartLootConfig, with three categories: general
 * switches, per-chest enable toggles and per-chest drop chances. Each entry starts from the config
 * value's current get() at build time. Its save consumer writes the edited value back into the
 * spec value in memory, and saveSpec then persists the whole spec when Cloth saves.
 */
package com.lantelio.createcartloot.client;

import com.lantelio.createcartloot.config.CartLootConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Cloth Config GUI — only loaded when {@code cloth_config} is installed.
 */
public final class ClothCartLootConfigScreen {
	private ClothCartLootConfigScreen() {
	}

	public static Screen create(Screen parent) {
		// The saving runnable runs after the entries' save consumers have stored their values, so
		// a single SPEC.save() writes all edits.
		ConfigBuilder builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.literal("Create Cart Loot"))
			.setSavingRunnable(ClothCartLootConfigScreen::saveSpec);

		ConfigEntryBuilder entries = builder.entryBuilder();

		ConfigCategory general = builder.getOrCreateCategory(Component.literal("General"));
		// The defaults passed to setDefaultValue here and below only drive Cloth's reset button;
		// they are literals kept separate from the spec's own defaults.
		general.addEntry(entries.startBooleanToggle(Component.literal("Enabled"),
			CartLootConfig.GENERAL.enabled.get())
			.setDefaultValue(true)
			.setTooltip(Component.literal("Master switch for cart loot injection"))
			.setSaveConsumer(v -> CartLootConfig.GENERAL.enabled.set(v))
			.build());
		general.addEntry(entries.startBooleanToggle(Component.literal("Inject all preferred (debug)"),
			CartLootConfig.GENERAL.injectAllPreferred.get())
			.setDefaultValue(false)
			.setTooltip(Component.literal("When a chest has preferred templates, inject every one"))
			.setSaveConsumer(v -> CartLootConfig.GENERAL.injectAllPreferred.set(v))
			.build());
		// A free-text field, so any string can be saved; the tooltip describes how the value is
		// treated elsewhere.
		general.addEntry(entries.startStrField(Component.literal("Default drop mode"),
			CartLootConfig.GENERAL.defaultDropMode.get())
			.setDefaultValue("minecart")
			.setTooltip(Component.literal("Loot is minecart-only; schematic is ignored"))
			.setSaveConsumer(v -> CartLootConfig.GENERAL.defaultDropMode.set(v))
			.build());

		// Each toggle maps to one CHESTS boolean, and the label is used as shown.
		ConfigCategory enables = builder.getOrCreateCategory(Component.literal("Chest enables"));
		addToggle(enables, entries, "Village", CartLootConfig.CHESTS.village, true);
		addToggle(enables, entries, "Dungeon", CartLootConfig.CHESTS.dungeon, true);
		addToggle(enables, entries, "Mineshaft", CartLootConfig.CHESTS.mineshaft, true);
		addToggle(enables, entries, "Buried treasure", CartLootConfig.CHESTS.buriedTreasure, true);
		addToggle(enables, entries, "Shipwreck", CartLootConfig.CHESTS.shipwreck, true);
		addToggle(enables, entries, "Jungle temple", CartLootConfig.CHESTS.jungleTemple, true);
		addToggle(enables, entries, "Desert pyramid", CartLootConfig.CHESTS.desertPyramid, true);
		addToggle(enables, entries, "Stronghold", CartLootConfig.CHESTS.stronghold, true);
		addToggle(enables, entries, "Nether bridge", CartLootConfig.CHESTS.netherBridge, true);
		addToggle(enables, entries, "Bastion", CartLootConfig.CHESTS.bastion, true);
		addToggle(enables, entries, "Ruined portal", CartLootConfig.CHESTS.ruinedPortal, true);
		addToggle(enables, entries, "End city", CartLootConfig.CHESTS.endCity, true);
		addToggle(enables, entries, "Rustic", CartLootConfig.CHESTS.rustic, true);

		// The same chest names are used again, here bound to the CHANCES doubles.
		ConfigCategory chances = builder.getOrCreateCategory(Component.literal("Drop chances"));
		addChance(chances, entries, "Village", CartLootConfig.CHANCES.village, 0.08);
		addChance(chances, entries, "Dungeon", CartLootConfig.CHANCES.dungeon, 0.1);
		addChance(chances, entries, "Mineshaft", CartLootConfig.CHANCES.mineshaft, 0.25);
		addChance(chances, entries, "Buried treasure", CartLootConfig.CHANCES.buriedTreasure, 0.15);
		addChance(chances, entries, "Shipwreck", CartLootConfig.CHANCES.shipwreck, 0.1);
		addChance(chances, entries, "Jungle temple", CartLootConfig.CHANCES.jungleTemple, 0.1);
		addChance(chances, entries, "Desert pyramid", CartLootConfig.CHANCES.desertPyramid, 0.1);
		addChance(chances, entries, "Stronghold", CartLootConfig.CHANCES.stronghold, 0.1);
		addChance(chances, entries, "Nether bridge", CartLootConfig.CHANCES.netherBridge, 0.12);
		addChance(chances, entries, "Bastion", CartLootConfig.CHANCES.bastion, 0.12);
		addChance(chances, entries, "Ruined portal", CartLootConfig.CHANCES.ruinedPortal, 0.1);
		addChance(chances, entries, "End city", CartLootConfig.CHANCES.endCity, 0.15);
		addChance(chances, entries, "Rustic", CartLootConfig.CHANCES.rustic, 0.1);

		return builder.build();
	}

	/**
	 * Shared toggle builder; value::set is used as the save consumer, so saving writes straight
	 * into the spec value.
	 */
	private static void addToggle(ConfigCategory cat, ConfigEntryBuilder entries, String name,
		ModConfigSpec.BooleanValue value, boolean def) {
		cat.addEntry(entries.startBooleanToggle(Component.literal(name), value.get())
			.setDefaultValue(def)
			.setSaveConsumer(value::set)
			.build());
	}

	/**
	 * The label gets " chance" appended, e.g. "Village" becomes "Village chance"; setMin and
	 * setMax keep input within 0.0–1.0 in the editor.
	 */
	private static void addChance(ConfigCategory cat, ConfigEntryBuilder entries, String name,
		ModConfigSpec.DoubleValue value, double def) {
		cat.addEntry(entries.startDoubleField(Component.literal(name + " chance"), value.get())
			.setDefaultValue(def)
			.setMin(0.0)
			.setMax(1.0)
			.setTooltip(Component.literal("0.0–1.0 (e.g. 0.25 = 25%)"))
			.setSaveConsumer(value::set)
			.build());
	}

	/**
	 * Writes the in-memory spec values to the config file.
	 */
	private static void saveSpec() {
		CartLootConfig.SPEC.save();
	}
}
