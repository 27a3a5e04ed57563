/*
 * Checks that the factory turns a contraption template into a Create schematic stack. It writes
 * the template's NBT both to the client schematics folder and to the owner's folder of uploaded
 * schematics, and records the file name, owner, bounds, display name and resource marker on the
 * stack. It also checks that file names keep templates apart, and that an owner or file name can't
 * steer writes outside those folders.
 */
package com.lantelio.createcartloot.schematic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.utility.CreatePaths;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SchematicStackFactoryTest {
    /**
     * The template's id differs from its NBT path, so the test can tell which one the display name
     * uses (the id) and which one the file name uses (the path).
     */
    static final ContraptionTemplate DRILL = ContraptionTemplate.ofPath("overworld/simple_drill_cart", RarityTier.UNCOMMON,
            ResourceLocation.parse("createcartloot:contraptions/common/simple_drill_cart"), DropMode.MINECART);
    /**
     * Derived from the NBT path: in createcartloot:contraptions/common/simple_drill_cart, the
     * colon and each slash become '+', and .nbt is added.
     */
    static final String FILE = "createcartloot+contraptions+common+simple_drill_cart.nbt";

    /**
     * Reads a gzip-compressed NBT file with no size limit; the stream is closed even if reading
     * fails.
     */
    static CompoundTag read(Path file) throws Exception {
        try (InputStream in = Files.newInputStream(file)) {
            return NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
        }
    }

    @Test
    void writesBothFilesAndNamesThemOnTheStack() throws Exception {
        // The owner name has a space and an exclamation mark, and each is expected to become an
        // underscore in the stored owner.
        ItemStack stack = SchematicStackFactory.create(DRILL, new Level(), "Steve Doe!");

        assertTrue(AllItems.SCHEMATIC.isIn(stack));
        assertEquals(FILE, stack.get(AllDataComponents.SCHEMATIC_FILE));
        assertEquals("Steve_Doe_", stack.get(AllDataComponents.SCHEMATIC_OWNER));
        // The bounds come from the template's size tag, so 3, 2 and 3 give a Vec3i of the same
        // values.
        assertEquals(new Vec3i(3, 2, 3), stack.get(AllDataComponents.SCHEMATIC_BOUNDS));
        assertEquals("Schematic: overworld/simple_drill_cart", stack.get(DataComponents.CUSTOM_NAME).getString());
        // The marker is the resource location of the template's NBT file, suffix included; the
        // client handler reads this key to restore a missing file.
        assertEquals("createcartloot:contraptions/common/simple_drill_cart.nbt",
                stack.get(DataComponents.CUSTOM_DATA).copyTag().getString(SchematicStackFactory.CUSTOM_RESOURCE_KEY));
        CompoundTag template = read(CreatePaths.SCHEMATICS_DIR.resolve(FILE));
        assertEquals("{size:[3,2,3]}", template.toString());
        // The uploaded copy sits in a subfolder named by the cleaned owner and must match the
        // client copy.
        assertEquals(template, read(CreatePaths.UPLOADED_SCHEMATICS_DIR.resolve("Steve_Doe_/" + FILE)));
    }

    @Test
    void templatesWhoseNbtPathsShareTheirLastSegmentKeepTheirOwnFiles() throws Exception {
        // Shares its last path segment with the drill template, so a file name built only from
        // that segment would collide.
        ContraptionTemplate other = ContraptionTemplate.ofPath("rare/drill", RarityTier.RARE,
                ResourceLocation.parse("createcartloot:contraptions/rare/simple_drill_cart"), DropMode.MINECART);
        // The one-argument overload is used here, and it still writes the client file.
        String drillFile = SchematicStackFactory.create(DRILL).get(AllDataComponents.SCHEMATIC_FILE);
        String otherFile = SchematicStackFactory.create(other).get(AllDataComponents.SCHEMATIC_FILE);

        assertNotEquals(drillFile, otherFile);
        assertEquals("{size:[3,2,3]}", read(CreatePaths.SCHEMATICS_DIR.resolve(drillFile)).toString());
        // The other template's file is expected to hold an empty compound, which shows that it
        // wasn't overwritten with the drill's data.
        assertEquals("{}", read(CreatePaths.SCHEMATICS_DIR.resolve(otherFile)).toString());
    }

    @Test
    void anOwnerOfDotDotStaysOutOfTheUploadFolder() throws Exception {
        Path parent = CreatePaths.SCHEMATICS_DIR.getParent().resolve(FILE);
        // A null level is accepted, and the ".." owner is kept as is on the stack.
        ItemStack stack = SchematicStackFactory.create(DRILL, null, "..");

        assertEquals("..", stack.get(AllDataComponents.SCHEMATIC_OWNER));
        // The client file is still written, but nothing lands in the folder above the schematics
        // folder.
        assertTrue(Files.isRegularFile(CreatePaths.SCHEMATICS_DIR.resolve(FILE)));
        assertFalse(Files.exists(parent));
        // A file name that climbs out of the folder is refused with false, and nothing is written.
        assertFalse(SchematicStackFactory.ensureClientSchematicFile("../escape.nbt", new CompoundTag()));
        assertFalse(Files.exists(CreatePaths.SCHEMATICS_DIR.getParent().resolve("escape.nbt")));
    }
}
