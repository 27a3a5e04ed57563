// Stand-in for NeoForge's DeferredRegister: entries reach their registry when the mod bus is handed over.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Map<ResourceLocation, T> registry;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Map<ResourceLocation, T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Map<ResourceLocation, T> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        // Repeated names silently replace the earlier supplier, while NeoForge throws on
        // duplicates.
        entries.put(id, supplier);
        return new DeferredHolder<>(registry, id);
    }

    public void register(IEventBus modBus) {
        // The bus is ignored and the entries are made at once, not on NeoForge's RegisterEvent.
        entries.forEach((id, supplier) -> registry.put(id, supplier.get()));
    }
}
