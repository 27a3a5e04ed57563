// Stand-in for Create's SchematicItem: a schematic stack naming a file and its owner.
package com.simibubi.create.content.schematics;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class SchematicItem {
    private SchematicItem() {
    }

    /**
     * Ignores level; Create also sets anchor, rotation, mirror and bounds.
     */
    public static ItemStack create(Level level, String schematic, String owner) {
        ItemStack stack = AllItems.SCHEMATIC.asStack();
        stack.set(AllDataComponents.SCHEMATIC_DEPLOYED, false);
        stack.set(AllDataComponents.SCHEMATIC_OWNER, owner);
        stack.set(AllDataComponents.SCHEMATIC_FILE, schematic);
        return stack;
    }
}
