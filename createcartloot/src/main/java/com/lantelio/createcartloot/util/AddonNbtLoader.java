/*
 * Resolves a template's schematic NBT from three sources in order: an inline supplier, the current
 * server's resource manager, then the mod's classpath under /data. load(template) uses the
 * supplier when one is present and otherwise passes the template's path to load(id). load(id) adds
 * the .nbt suffix, tries each source in turn and ends with an empty tag, so a caller that loads by
 * id always receives a tag.
 */
package com.lantelio.createcartloot.util;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Loads schematic NBT for the addon: inline supplier, server resource manager, then classpath
 * {@code /data/<namespace>/<path>}.
 */
public final class AddonNbtLoader {
    private AddonNbtLoader() {
    }

    @Nullable
    public static CompoundTag load(ContraptionTemplate template) {
        // A present supplier decides the result on its own, and the path is not consulted whatever
        // the supplier returns.
        if (template.nbtSupplier().isPresent()) {
            try {
                return template.nbtSupplier().get().get();
            } catch (Exception ex) {
                // A throwing supplier is logged with its stack trace and yields null, not an empty
                // tag.
                CreateCartLootMod.LOGGER.error("nbtSupplier failed for {}", template.id(), ex);
                return null;
            }
        }
        ResourceLocation path = template.nbtPathOrNull();
        // A template with neither a supplier nor a path yields null.
        if (path == null) {
            return null;
        }
        return load(path);
    }

    /**
     * Resolves compressed NBT from the server resource manager, or from the mod classpath;
     * returns an empty tag when neither has it.
     */
    @Nullable
    public static CompoundTag load(ResourceLocation id) {
        ResourceLocation fileId = ensureNbtSuffix(id);
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // When no server is current, for example before one starts, only the classpath is tried.
        if (server != null) {
            ResourceManager manager = server.getResourceManager();
            Optional<Resource> resource = manager.getResource(fileId);
            if (resource.isPresent()) {
                try (InputStream in = resource.get().open()) {
                    // Unlimited heap accounting places no size cap on the read.
                    return NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
                } catch (Exception ex) {
                    // A read failure here falls through to the classpath lookup rather than
                    // returning.
                    CreateCartLootMod.LOGGER.error("Failed reading NBT from resource manager {}: {}", fileId, ex.toString());
                }
            }
        }
        // Example: createcartloot:carts/drill becomes "/data/createcartloot/carts/drill.nbt".
        String classpath = "/data/" + fileId.getNamespace() + "/" + fileId.getPath();
        try (InputStream in = AddonNbtLoader.class.getResourceAsStream(classpath)) {
            if (in != null) {
                return NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap());
            }
        } catch (Exception ex) {
            CreateCartLootMod.LOGGER.error("Failed reading NBT from classpath {}: {}", classpath, ex.toString());
        }
        CreateCartLootMod.LOGGER.warn("Missing NBT resource {}", fileId);
        return new CompoundTag();
    }

    private static ResourceLocation ensureNbtSuffix(ResourceLocation id) {
        String path = id.getPath();
        // Example: "carts/drill" becomes "carts/drill.nbt", and a path already ending in .nbt is
        // left as it is.
        if (!path.endsWith(".nbt")) {
            path = path + ".nbt";
        }
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), path);
    }
}
