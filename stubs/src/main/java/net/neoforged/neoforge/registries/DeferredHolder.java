// Stand-in for NeoForge's DeferredHolder: looks its entry up in the registry by id.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Map<ResourceLocation, R> registry;
    private final ResourceLocation id;

    DeferredHolder(Map<ResourceLocation, R> registry, ResourceLocation id) {
        this.registry = registry;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) registry.get(id);
    }

    public ResourceLocation getId() {
        return id;
    }
}
