// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();

    public Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always empty here, unlike Minecraft, which returns the stack in the off-hand slot.
     */
    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }
}
