/*
 * Wraps template NBT into a Create minecart-contraption item. The NBT goes into the contraption
 * data component of either the furnace variant or the plain minecart variant, chosen by the
 * template id. If building the stack throws, a reflective lookup of the plain variant is tried,
 * and if that also fails the result is an empty stack.
 */
package com.lantelio.createcartloot.util;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public final class ContraptionNbtFactory {
    private ContraptionNbtFactory() {
    }

    public static ItemStack createMinecartStack(ContraptionTemplate template) {
        CompoundTag tag = AddonNbtLoader.load(template);
        return createMinecartStack(tag, template.id());
    }

    public static ItemStack createMinecartStack(@Nullable CompoundTag tag, String templateId) {
        try {
            // Example: "carts/simple_drill_cart" and "x/mining_machine" get the furnace variant,
            // while "carts/chest_cart" gets the plain one.
            ItemStack stack = usesFurnaceMinecart(templateId)
                    ? AllItems.FURNACE_MINECART_CONTRAPTION.asStack()
                    : AllItems.MINECART_CONTRAPTION.asStack();
            // A null tag becomes an empty compound, so the data component is always set.
            CompoundTag data = tag == null ? new CompoundTag() : tag;
            stack.set(AllDataComponents.MINECRAFT_CONTRAPTION_DATA, data);
            return stack;
        } catch (Throwable t) {
            CreateCartLootMod.LOGGER.error("Failed creating minecart contraption for '{}': {}", templateId, t.toString());
            return createFallback(templateId);
        }
    }

    private static boolean usesFurnaceMinecart(String templateId) {
        // A null id never selects the furnace variant.
        return templateId != null
                && (templateId.contains("simple_drill_cart")
                || templateId.contains("drill_cart")
                || templateId.endsWith("/mining_machine"));
    }

    private static ItemStack createFallback(String templateId) {
        try {
            Class<?> allItems = Class.forName("com.simibubi.create.AllItems");
            Object entry = allItems.getField("MINECART_CONTRAPTION").get(null);
            // The stack from this path carries no contraption data; only the item type is
            // recovered.
            ItemStack stack = (ItemStack) entry.getClass().getMethod("asStack").invoke(entry);
            CreateCartLootMod.LOGGER.warn("Used reflection fallback for minecart stack ({})", templateId);
            return stack;
        } catch (ReflectiveOperationException ex) {
            // Only reflective failures are caught here, and they produce ItemStack.EMPTY instead
            // of an exception.
            CreateCartLootMod.LOGGER.error("Create minecart contraption unavailable; returning EMPTY for {}", templateId);
            return ItemStack.EMPTY;
        }
    }
}
