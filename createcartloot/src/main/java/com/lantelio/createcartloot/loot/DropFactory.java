/*
 * Turns a contraption template into a loot stack through
 * ContraptionNbtFactory.createMinecartStack, and reports the drop mode that the loot modifier uses
 * to decide whether to add the deployment kit.
 */
package com.lantelio.createcartloot.loot;

import com.lantelio.createcartloot.CreateCartLootMod;
import com.lantelio.createcartloot.api.ContraptionTemplate;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.util.ContraptionNbtFactory;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a loot drop stack from a template. Loot injection is <b>minecart-only</b>.
 */
public final class DropFactory {
    private DropFactory() {}

    /**
     * Convenience overload that passes null for both the level and the schematic owner.
     */
    public static ItemStack create(ContraptionTemplate template, RandomSource random) {
        return create(template, random, null, null);
    }

    public static ItemStack create(ContraptionTemplate template, RandomSource random, @Nullable Level level, @Nullable String schematicOwner) {
        DropMode mode = resolveMode(template);
        // Logs at debug level only when the resolved mode is not MINECART; the stack is built as a
        // minecart either way.
        if (mode != DropMode.MINECART) {
            CreateCartLootMod.LOGGER.debug("Forcing MINECART for loot template '{}' (resolved was {})", template.id(), mode);
        }
        return ContraptionNbtFactory.createMinecartStack(template);
    }

    /**
     * Loot drops are always minecart, whatever the template.
     */
    public static DropMode resolveMode(ContraptionTemplate template) {
        return DropMode.MINECART;
    }
}
