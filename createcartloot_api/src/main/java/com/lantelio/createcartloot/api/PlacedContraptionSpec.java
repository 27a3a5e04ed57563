/*
 * An immutable rule that ties a structure to an optional NBT path and a claim condition; the
 * structure id and the condition must both be non-null.
 */
package com.lantelio.createcartloot.api;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public record PlacedContraptionSpec(
        ResourceLocation structureId,
        @Nullable ResourceLocation nbtPath,
        ClaimCondition condition) {

    /**
     * A null structureId or condition throws IllegalArgumentException; a null nbtPath is accepted
     * as is.
     */
    public PlacedContraptionSpec {
        if (structureId == null) {
            throw new IllegalArgumentException("structureId must not be null");
        }
        if (condition == null) {
            throw new IllegalArgumentException("condition must not be null");
        }
    }

    @Nullable
    public ResourceLocation nbtPath() {
        return nbtPath;
    }
}
