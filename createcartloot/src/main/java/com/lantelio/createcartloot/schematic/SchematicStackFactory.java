/*
 * Turns a contraption template into an item stack that points at a schematic file on disk. create
 * loads the template's NBT and derives a file name and an owner folder. It writes the NBT as
 * compressed files into Create's client and uploaded schematic directories. It then builds a
 * Create schematic stack, either through Create's own factory (when a level is given and a write
 * succeeded) or by setting each schematic component itself. Bounds, a display name and a
 * custom-data marker are added afterwards, and any throwable during stack building yields a paper
 * item that carries the NBT inline instead.
 */
package com.lantelio.createcartloot.schematic;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.lantelio.createcartloot.util.AddonNbtLoader;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.schematics.SchematicInstances;
import com.simibubi.create.content.schematics.SchematicItem;
import com.simibubi.create.foundation.utility.CreatePaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a real Create {@link SchematicItem} stack whenever possible, falling back to paper.
 *
 * <p>Block data is written as a compressed {@code .nbt} file into Create's schematic directories
 * (client {@code schematics/} and {@code schematics/uploaded/<owner>/}) under the same file name
 * that the stack refers to.</p>
 */
public final class SchematicStackFactory {
    /** Custom data key holding the source resource of the schematic. */
    public static final String CUSTOM_RESOURCE_KEY = "createcartloot_schematic_resource";

    /**
     * Owner folder used when the caller passes no owner or a blank one; it is also the folder name
     * under the uploaded schematics directory.
     */
    public static final String DEFAULT_OWNER = "createcartloot";

    private SchematicStackFactory() {
    }

    public static ItemStack create(ContraptionTemplate template) {
        // No level is passed, so this overload always takes the manual component path rather than
        // Create's factory.
        return create(template, null, DEFAULT_OWNER);
    }

    /**
     * @param level optional world; when present and the files were written, uses {@link SchematicItem#create}
     * @param owner schematics owner folder
     */
    public static ItemStack create(ContraptionTemplate template, @Nullable Level level, @Nullable String owner) {
        CompoundTag nbt = AddonNbtLoader.load(template);
        String fileName = resolveFileName(template);
        // Example: owner "my team/a" becomes "my_team_a", while null or "   " becomes the default
        // owner.
        String ownerName = owner == null || owner.isBlank() ? DEFAULT_OWNER : sanitizeOwner(owner);

        // A null load result becomes an empty tag, so files are still written and the bounds fall
        // back to zero.
        if (nbt == null) {
            nbt = new CompoundTag();
        }
        // Files are written before any stack is built, so they stay on disk even when the paper
        // fallback is returned.
        boolean wrote = writeSchematicFiles(fileName, ownerName, nbt);

        try {
            ItemStack stack;
            // Create's factory is used only when a level exists and at least one of the two writes
            // succeeded.
            if (level != null && wrote) {
                stack = SchematicItem.create(level, fileName, ownerName);
            } else {
                stack = buildStackManually(fileName, ownerName, nbt);
            }
            // Fills bounds only when the chosen path left them unset; the manual path always sets
            // them, so this matters for the factory path.
            if (!stack.has(AllDataComponents.SCHEMATIC_BOUNDS)) {
                stack.set(AllDataComponents.SCHEMATIC_BOUNDS, sizeFromNbt(nbt));
                SchematicInstances.clearHash(stack);
            }
            stack.set(DataComponents.CUSTOM_NAME, Component.literal("Schematic: " + template.id()));
            attachResourceMarker(stack, template, nbt);
            return stack;
        } catch (Throwable t) {
            CreateCartLootMod.LOGGER.warn(
                    "Create SchematicItem unavailable ({}), using paper fallback for {}",
                    t.toString(),
                    template.id()
            );
        }
        return paperFallback(template, nbt);
    }

    /**
     * Writes {@code schematicFile} (must end with {@code .nbt}) to Create's client schematics dir.
     */
    public static boolean ensureClientSchematicFile(String fileName, CompoundTag nbt) {
        // Writes only the client directory, not the owner's upload folder; returns false without
        // writing for a null name, a name lacking the .nbt suffix, or null data.
        if (fileName == null || !fileName.endsWith(".nbt") || nbt == null) {
            return false;
        }
        return writeOne(CreatePaths.SCHEMATICS_DIR, fileName, nbt);
    }

    /**
     * Sets a default placement: not deployed, anchored at the origin, with no rotation or
     * mirroring.
     */
    private static ItemStack buildStackManually(String fileName, String ownerName, CompoundTag nbt) {
        ItemStack stack = AllItems.SCHEMATIC.asStack();
        stack.set(AllDataComponents.SCHEMATIC_DEPLOYED, false);
        stack.set(AllDataComponents.SCHEMATIC_OWNER, ownerName);
        stack.set(AllDataComponents.SCHEMATIC_FILE, fileName);
        stack.set(AllDataComponents.SCHEMATIC_ANCHOR, BlockPos.ZERO);
        stack.set(AllDataComponents.SCHEMATIC_ROTATION, Rotation.NONE);
        stack.set(AllDataComponents.SCHEMATIC_MIRROR, Mirror.NONE);
        stack.set(AllDataComponents.SCHEMATIC_BOUNDS, sizeFromNbt(nbt));
        SchematicInstances.clearHash(stack);
        return stack;
    }

    private static void attachResourceMarker(ItemStack stack, ContraptionTemplate template, CompoundTag nbt) {
        CompoundTag wrapper = new CompoundTag();
        // Existing custom data is copied and extended rather than replaced, so keys already set by
        // Create's factory survive.
        CustomData existing = stack.get(DataComponents.CUSTOM_DATA);
        if (existing != null) {
            wrapper = existing.copyTag();
        }
        ResourceLocation path = template.nbtPathOrNull();
        if (path != null) {
            String p = path.getPath();
            // Example: path createcartloot:carts/drill is stored as
            // "createcartloot:carts/drill.nbt"; with no path, id "drill" is stored as
            // "createcartloot:drill".
            if (!p.endsWith(".nbt")) {
                p = p + ".nbt";
            }
            wrapper.putString(CUSTOM_RESOURCE_KEY, path.getNamespace() + ":" + p);
        } else {
            wrapper.putString(CUSTOM_RESOURCE_KEY, "createcartloot:" + template.id());
        }
        wrapper.putString("createcartloot_template", template.id());
        if (nbt != null && nbt.contains("size")) {
            // The size tag is copied so the marker does not share a tag instance with the loaded
            // NBT.
            wrapper.put("createcartloot_size", nbt.get("size").copy());
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(wrapper));
    }

    /**
     * Returns true if either copy was written, so a failed upload write does not hide a successful
     * client write.
     */
    private static boolean writeSchematicFiles(String fileName, String owner, CompoundTag nbt) {
        boolean clientOk = writeOne(CreatePaths.SCHEMATICS_DIR, fileName, nbt);
        Path uploadRoot = CreatePaths.UPLOADED_SCHEMATICS_DIR;
        Path ownerDir = uploadRoot.resolve(owner).normalize();
        // Example: owner ".." passes sanitizeOwner because dots are allowed, normalizes to the
        // upload root's parent, and is refused here, leaving only the client result.
        if (!ownerDir.startsWith(uploadRoot)) {
            CreateCartLootMod.LOGGER.warn("Rejected schematic owner path traversal: {}", owner);
            return clientOk;
        }
        boolean uploadOk = writeOne(ownerDir, fileName, nbt);
        return clientOk || uploadOk;
    }

    private static boolean writeOne(Path dir, String fileName, CompoundTag nbt) {
        try {
            // Directories are created first, so a write still succeeds when the schematic folders
            // do not exist yet.
            Files.createDirectories(dir);
            Path file = dir.resolve(fileName).normalize();
            // A file name such as "../x.nbt" would normalize outside the directory; such names are
            // rejected and nothing is written.
            if (!file.startsWith(dir.normalize())) {
                CreateCartLootMod.LOGGER.warn("Rejected schematic path traversal: {}", fileName);
                return false;
            }
            // Writes gzip-compressed NBT, the same format the loader reads back with
            // readCompressed.
            NbtIo.writeCompressed(nbt, file);
            CreateCartLootMod.LOGGER.debug("Wrote schematic file {}", file);
            return true;
        } catch (IOException ex) {
            CreateCartLootMod.LOGGER.error("Failed writing schematic {} under {}: {}", fileName, dir, ex.toString());
            return false;
        }
    }

    /**
     * Example: a size list [3, 5, 7] gives Vec3i(3, 5, 7); a missing key, a non-list value or
     * fewer than three entries gives ZERO.
     */
    static Vec3i sizeFromNbt(CompoundTag nbt) {
        if (nbt == null || !nbt.contains("size", Tag.TAG_LIST)) {
            return Vec3i.ZERO;
        }
        ListTag list = nbt.getList("size", Tag.TAG_INT);
        if (list.size() >= 3) {
            return new Vec3i(list.getInt(0), list.getInt(1), list.getInt(2));
        }
        return Vec3i.ZERO;
    }

    /**
     * Uses the template's whole NBT path (or the template id) as a plain file name.
     */
    private static String resolveFileName(ContraptionTemplate template) {
        // Path createcartloot:carts/drill gives "createcartloot+carts+drill.nbt"; no resource
        // location holds a '+', so each NBT path gets its own file. Id "carts/drill" gives
        // "carts_drill.nbt".
        ResourceLocation path = template.nbtPathOrNull();
        String name;
        if (path != null) {
            name = path.getNamespace() + "+" + path.getPath().replace('/', '+');
        } else {
            name = template.id().replace('/', '_');
        }
        // A path that already ends in .nbt keeps a single suffix, for example
        // "createcartloot+carts+drill.nbt".
        if (!name.endsWith(".nbt")) {
            return name + ".nbt";
        }
        return name;
    }

    private static String sanitizeOwner(String owner) {
        // Every character other than letters, digits, dot, underscore and hyphen becomes an
        // underscore, which also turns path separators into underscores.
        String cleaned = owner.replaceAll("[^a-zA-Z0-9._-]", "_");
        return cleaned.isEmpty() ? DEFAULT_OWNER : cleaned;
    }

    private static ItemStack paperFallback(ContraptionTemplate template, CompoundTag nbt) {
        // The whole schematic NBT is embedded under createcartloot_schematic, since a paper item
        // holds no reference to a schematic file.
        ItemStack stack = new ItemStack(Items.PAPER);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal("Schematic: " + template.id()));
        CompoundTag data = new CompoundTag();
        data.putString("createcartloot_template", template.id());
        if (nbt != null) {
            data.put("createcartloot_schematic", nbt);
        }
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(data));
        return stack;
    }
}
