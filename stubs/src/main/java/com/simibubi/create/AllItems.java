// Stand-in for Create's AllItems (the entries the mod uses).
package com.simibubi.create;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AllItems {
    public static final Entry SCHEMATIC = new Entry("create:schematic");
    public static final Entry WRENCH = new Entry("create:wrench");
    public static final Entry MINECART_CONTRAPTION = new Entry("create:minecart_contraption");
    public static final Entry FURNACE_MINECART_CONTRAPTION = new Entry("create:furnace_minecart_contraption");

    private AllItems() {
    }

    /** A registered item, as Create's registry entries give it. */
    public static final class Entry {
        private final Item item;

        Entry(String id) {
            this.item = new Item(id);
        }

        public ItemStack asStack() {
            return new ItemStack(item);
        }

        public boolean isIn(ItemStack stack) {
            return stack.getItem() == item;
        }
    }
}
