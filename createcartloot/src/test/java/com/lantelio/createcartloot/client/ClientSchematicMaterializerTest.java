/*
 * Checks that the client tick handler writes a schematic back into Create's schematics folder only
 * in one case: the held stack names a file that is absent there and carries a well-formed resource
 * marker in its custom data. The helper builds marked and unmarked stacks, and the test places
 * them in the inventory and posts player tick events with chosen tick counts. It then checks the
 * folder for what was written, skipped or left untouched.
 */
package com.lantelio.createcartloot.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lantelio.createcartloot.schematic.SchematicStackFactory;
import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.utility.CreatePaths;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.junit.jupiter.api.Test;

class ClientSchematicMaterializerTest {
    /**
     * Builds a Create schematic stack that names the given file. A null marker leaves the custom
     * data component off, which gives the unmarked case.
     */
    private static ItemStack schematic(String file, String marker) {
        ItemStack stack = AllItems.SCHEMATIC.asStack();
        stack.set(AllDataComponents.SCHEMATIC_FILE, file);
        if (marker != null) {
            CompoundTag tag = new CompoundTag();
            tag.putString(SchematicStackFactory.CUSTOM_RESOURCE_KEY, marker);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return stack;
    }

    @Test
    void onlyAMissingFileWithAGoodMarkerIsWrittenBack() throws Exception {
        String marker = "createcartloot:contraptions/common/simple_drill_cart.nbt";
        Path dir = CreatePaths.SCHEMATICS_DIR;
        Files.createDirectories(dir);
        // Clears any copy from an earlier run, so that finding the file afterwards can only come
        // from the write-back.
        Files.deleteIfExists(dir.resolve("missing.nbt"));
        // An existing file whose stack has a good marker; the test expects its three bytes to
        // survive, so a present file is not rewritten.
        Files.write(dir.resolve("kept.nbt"), new byte[] {1, 2, 3});
        LocalPlayer player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Player"));
        player.getInventory().setItem(0, schematic("missing.nbt", marker));
        player.getInventory().setItem(1, schematic("unmarked.nbt", null));
        player.getInventory().setItem(2, schematic("badmarker.nbt", "Not A Marker!"));
        player.getInventory().setItem(3, schematic("kept.nbt", marker));
        // The file name climbs out of the schematics folder, and the test expects nothing to land
        // in the parent folder.
        player.getInventory().setItem(8, schematic("../escaped.nbt", marker));
        NeoForge.EVENT_BUS.register(ClientSchematicMaterializer.class);

        // The tick count matters: a tick count of 1 must produce no write, while 64 below must, so
        // the handler acts only on some ticks.
        player.tickCount = 1;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        assertFalse(Files.exists(dir.resolve("missing.nbt")));
        player.tickCount = 64;
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));

        // The marker's resource is expected as compressed NBT holding only a size of 3 by 2 by 3.
        assertEquals("{size:[3,2,3]}", NbtIo.readCompressed(Files.newInputStream(dir.resolve("missing.nbt")), NbtAccounter.unlimitedHeap()).toString());
        assertFalse(Files.exists(dir.resolve("unmarked.nbt")));
        assertFalse(Files.exists(dir.resolve("badmarker.nbt")));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(dir.resolve("kept.nbt")));
        assertFalse(Files.exists(dir.getParent().resolve("escaped.nbt")));
    }
}
