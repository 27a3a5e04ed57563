// Stand-in for Minecraft's Level: the world is not rebuilt, so this is plain.
package net.minecraft.world.level;

public class Level {
}
