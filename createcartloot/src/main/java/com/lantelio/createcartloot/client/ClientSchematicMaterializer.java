/*
 * Restores missing Create schematic files on the client. Every few ticks it checks the local
 * player's hotbar and offhand for schematic items whose named .nbt file is absent from the
 * schematics folder. If such an item carries a resource marker in its custom data, the NBT is
 * loaded from addon resources and written back out through SchematicStackFactory.
 */
package com.lantelio.createcartloot.client;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.schematic.SchematicStackFactory;
import com.lantelio.createcartloot.util.AddonNbtLoader;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.utility.CreatePaths;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * When a schematic item lacks its {@code .nbt} file on the client,
 * recreate {@code Schematics/<schematic_file>} from addon resources.
 */
@EventBusSubscriber(modid = CreateCartLootMod.MOD_ID, value = Dist.CLIENT)
public final class ClientSchematicMaterializer {
	private ClientSchematicMaterializer() {
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// Only the client's own player is handled; other players' entities are ignored.
		if (!(player instanceof LocalPlayer))
			return;
		// Throttle: the method continues only on ticks where every bit of the mask is clear in
		// tickCount, so most ticks return here.
		if ((player.tickCount & 0x27) != 0)
			return;

		// Slots 0–8 are the hotbar.
		for (int i = 0; i < 9; i++)
			ensureFile(player.getInventory().getItem(i));
		ensureFile(player.getOffhandItem());
	}

	private static void ensureFile(ItemStack stack) {
		if (stack.isEmpty() || !AllItems.SCHEMATIC.isIn(stack))
			return;
		String fileName = stack.get(AllDataComponents.SCHEMATIC_FILE);
		// Stacks with no file name, or one not ending in .nbt, are skipped.
		if (fileName == null || !fileName.endsWith(".nbt"))
			return;

		Path out = CreatePaths.SCHEMATICS_DIR.resolve(fileName).normalize();
		// A name such as "../x.nbt" normalizes to a path outside the schematics folder and is
		// rejected here.
		if (!out.startsWith(CreatePaths.SCHEMATICS_DIR.normalize()))
			return;
		// An existing file is never overwritten.
		if (Files.isRegularFile(out))
			return;

		CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
		if (cd == null)
			return;
		CompoundTag tag = cd.copyTag();
		// Only stacks tagged with the marker key can be rebuilt; without it there is no source to
		// load from.
		if (!tag.contains(SchematicStackFactory.CUSTOM_RESOURCE_KEY))
			return;

		String resource = tag.getString(SchematicStackFactory.CUSTOM_RESOURCE_KEY);
		ResourceLocation id;
		try {
			// A malformed marker throws; it is logged and the stack is skipped.
			id = ResourceLocation.parse(resource);
		} catch (Exception e) {
			CreateCartLootMod.LOGGER.warn("Bad schematic resource marker: {}", resource);
			return;
		}

		CompoundTag nbt = AddonNbtLoader.load(id);
		// A null or empty result means no file is written.
		if (nbt == null || nbt.isEmpty()) {
			CreateCartLootMod.LOGGER.warn("Could not rematerialize schematic {} from {}", fileName, id);
			return;
		}

		// The success log is written only when the factory call reports true.
		if (SchematicStackFactory.ensureClientSchematicFile(fileName, nbt)) {
			CreateCartLootMod.LOGGER.info("Rematerialized Create schematic file {}", out);
		}
	}
}
