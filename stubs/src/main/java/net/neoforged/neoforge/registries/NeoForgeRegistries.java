// Stand-in for NeoForge's registries: a key names its registry, here the registry map itself.
package net.neoforged.neoforge.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;

public final class NeoForgeRegistries {
    /**
     * This registry is never frozen, so entries may be added at any time, unlike NeoForge's.
     */
    public static final Map<ResourceLocation, MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new ConcurrentHashMap<>();

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final Map<ResourceLocation, MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS;

        private Keys() {
        }
    }
}
