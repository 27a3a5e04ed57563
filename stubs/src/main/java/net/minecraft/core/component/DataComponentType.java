// Stand-in for Minecraft's DataComponentType: a typed key of an item stack's components.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String id;

    public DataComponentType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
