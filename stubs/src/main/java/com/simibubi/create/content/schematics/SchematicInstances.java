// Stand-in for Create's SchematicInstances: its render cache is not rebuilt, so clearing a hash does nothing.
package com.simibubi.create.content.schematics;

import net.minecraft.world.item.ItemStack;

public final class SchematicInstances {
    private SchematicInstances() {
    }

    public static void clearHash(ItemStack stack) {
    }
}
