// Stand-in for Minecraft's Items (the ones the mods use).
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item("minecraft:air");
    public static final Item PAPER = new Item("minecraft:paper");
    public static final Item RAIL = new Item("minecraft:rail");
    public static final Item LEVER = new Item("minecraft:lever");

    private Items() {
    }
}
