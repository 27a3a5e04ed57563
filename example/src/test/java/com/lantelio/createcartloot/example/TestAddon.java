/*
 * Registers test content the way an addon would. The chest-to-rarity mapping is set right in the
 * mod constructor. Everything else is registered from a listener on the mod bus, which runs when
 * RegisterCartLootEvent is posted.
 */
package com.lantelio.createcartloot.example;

import com.lantelio.createcartloot.api.CartLootAPI;
import com.lantelio.createcartloot.api.ClaimCondition;
import com.lantelio.createcartloot.api.DropMode;
import com.lantelio.createcartloot.api.RarityTier;
import com.lantelio.createcartloot.api.RegisterCartLootEvent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** An addon as one would write it: a call before the core binds, the rest from RegisterCartLootEvent. */
@Mod(TestAddon.MOD_ID)
public final class TestAddon {
    static final String MOD_ID = "cartloot_testaddon";

    /**
     * Builds an id in this addon's namespace, e.g. rl("keep") gives cartloot_testaddon:keep.
     */
    static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    public TestAddon(IEventBus modBus) {
        CartLootAPI.mapChestToRarity(rl("chests/vault"), RarityTier.RARE);
        modBus.addListener(RegisterCartLootEvent.class, event -> {
            CartLootAPI.registerTemplate("testaddon/vault_cart", RarityTier.RARE, rl("contraptions/vault_cart"), DropMode.MINECART);
            // The supplier builds a new tag on each call, instead of naming a resource location
            // like the template above.
            CartLootAPI.registerTemplate("testaddon/built_cart", RarityTier.EPIC, () -> {
                CompoundTag tag = new CompoundTag();
                tag.putString("built", "by supplier");
                return tag;
            }, DropMode.MINECART);
            CartLootAPI.registerPlacedContraption(rl("keep"), null, ClaimCondition.PLAYER_OWNED_CHUNK);
            CartLootAPI.registerRusticSchematic(rl("tower"), rl("schematics/tower"), 0.5F);
        });
    }
}
