/*
 * Appends four single-item stacks, Create's wrench and cart assembler plus a vanilla rail and
 * lever, after whatever the loot list already holds.
 */
package com.lantelio.createcartloot.loot;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Wrench + cart assembler + rail + lever kit for minecart loot.
 */
public final class CartDeploymentKit {
    private CartDeploymentKit() {}

    public static void addTo(ObjectArrayList<ItemStack> loot) {
        loot.add(AllItems.WRENCH.asStack());
        loot.add(AllBlocks.CART_ASSEMBLER.asStack());
        loot.add(new ItemStack(Items.RAIL));
        loot.add(new ItemStack(Items.LEVER));
    }
}
