/*
 * Implements CartLootAPI.Impl by forwarding each call, with its arguments unchanged, to one static
 * registry: ContraptionTemplates, ChestRarityMappings, PlacedContraptionRegistry or
 * RusticSchematicRegistry. Nothing is checked or stored here; the instance only becomes reachable
 * once CreateCartLootMod binds it during common setup.
 */
package com.lantelio.createcartloot;

import com.lantelio.createcartloot.api.CartLootAPI;
import com.lantelio.createcartloot.api.ClaimCondition;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.placed.PlacedContraptionRegistry;
import com.lantelio.createcartloot.registry.ChestRarityMappings;
import com.lantelio.createcartloot.registry.ContraptionTemplates;
import com.lantelio.createcartloot.rustic.RusticSchematicRegistry;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Default {@link CartLootAPI.Impl} backed by {@link ContraptionTemplates#register} + {@link ChestRarityMappings}.
 */
public final class CartLootApiImpl implements CartLootAPI.Impl {
	@Override
	public void registerTemplate(String id, RarityTier tier, ResourceLocation nbtPath, DropMode mode) {
		// Path-based template; the NBT is referenced by resource location rather than supplied.
		ContraptionTemplates.register(id, tier, nbtPath, mode);
	}

	@Override
	public void registerTemplate(String id, RarityTier tier, Supplier<CompoundTag> nbtSupplier, DropMode mode) {
		// Supplier-based overload, so the caller produces the CompoundTag instead of naming a
		// resource.
		ContraptionTemplates.register(id, tier, nbtSupplier, mode);
	}

	@Override
	public void mapChestToRarity(ResourceLocation lootTableId, RarityTier tier) {
		// Ties a loot table id to a rarity tier.
		ChestRarityMappings.mapChest(lootTableId, tier);
	}

	@Override
	public void registerPlacedContraption(ResourceLocation structureId, @Nullable ResourceLocation nbtPath,
			ClaimCondition condition) {
		// nbtPath may be null and is passed through as-is, null included.
		PlacedContraptionRegistry.register(structureId, nbtPath, condition);
	}

	@Override
	public void registerRusticSchematic(ResourceLocation structureId, ResourceLocation schematicNbtPath, float chance) {
		// The chance is not range-checked here.
		RusticSchematicRegistry.register(structureId, schematicNbtPath, chance);
	}
}
