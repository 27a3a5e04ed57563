/*
 * An immutable record that describes a minecart template by its id, rarity tier, drop mode and an
 * NBT source, which is a resource path, a supplier or both. The canonical constructor checks every
 * field before assigning it. The two factories build the single-source cases. A template with
 * neither source is rejected.
 */
package com.lantelio.createcartloot.api;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Minecart body template exposed to addons. At least one of {@link #nbtPath()} or
 * {@link #nbtSupplier()} must be non-empty.
 */
public record ContraptionTemplate(
        String id,
        RarityTier tier,
        Optional<ResourceLocation> nbtPath,
        Optional<Supplier<CompoundTag>> nbtSupplier,
        DropMode dropMode) {

    /**
     * The id, tier and mode are checked first, so a blank id such as " " fails before the NBT
     * sources are looked at.
     */
    public ContraptionTemplate(
            String id,
            RarityTier tier,
            Optional<ResourceLocation> nbtPath,
            Optional<Supplier<CompoundTag>> nbtSupplier,
            DropMode dropMode) {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("template id must be non-blank");
        }
        if (tier == null) {
            throw new IllegalArgumentException("tier must not be null");
        }
        if (dropMode == null) {
            throw new IllegalArgumentException("dropMode must not be null");
        }
        // Null Optionals become empty here, so the accessors never return null and the emptiness
        // check below cannot throw.
        nbtPath = nbtPath == null ? Optional.empty() : nbtPath;
        nbtSupplier = nbtSupplier == null ? Optional.empty() : nbtSupplier;
        if (nbtPath.isEmpty() && nbtSupplier.isEmpty()) {
            throw new IllegalArgumentException("either nbtPath or nbtSupplier is required");
        }
        this.id = id;
        this.tier = tier;
        this.nbtPath = nbtPath;
        this.nbtSupplier = nbtSupplier;
        this.dropMode = dropMode;
    }

    /**
     * Optional.of throws NullPointerException on a null nbtPath before the constructor's checks
     * run.
     */
    public static ContraptionTemplate ofPath(String id, RarityTier tier, ResourceLocation nbtPath, DropMode mode) {
        return new ContraptionTemplate(id, tier, Optional.of(nbtPath), Optional.empty(), mode);
    }

    public static ContraptionTemplate ofSupplier(String id, RarityTier tier, Supplier<CompoundTag> nbtSupplier, DropMode mode) {
        return new ContraptionTemplate(id, tier, Optional.empty(), Optional.of(nbtSupplier), mode);
    }

    @Nullable
    public ResourceLocation nbtPathOrNull() {
        return nbtPath.orElse(null);
    }
}
