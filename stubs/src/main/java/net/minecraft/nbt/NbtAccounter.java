// Stand-in for Minecraft's NbtAccounter (no size limit is kept).
package net.minecraft.nbt;

public final class NbtAccounter {
    private NbtAccounter() {
    }

    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
