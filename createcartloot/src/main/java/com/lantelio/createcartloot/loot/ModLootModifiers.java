/*
 * Registers the loot modifier codec as "createcartloot:contraption_cart" through a deferred
 * register, so global loot modifier JSON with that type decodes into ContraptionCartLootModifier.
 */
package com.lantelio.createcartloot.loot;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModLootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "createcartloot");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<ContraptionCartLootModifier>> CONTRAPTION_CART =
            SERIALIZERS.register("contraption_cart", () -> ContraptionCartLootModifier.CODEC);

    private ModLootModifiers() {}

    /**
     * Must be called with the mod event bus at startup; the CONTRAPTION_CART entry reaches the
     * registry only after the deferred register is attached to that bus.
     */
    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
