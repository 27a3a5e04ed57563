package com.lantelio.createcartloot.api;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loader-discovered contract mod. It carries only API contracts; the implementation is bound later.
 */
@Mod(CreateCartLootApiMod.MOD_ID)
public final class CreateCartLootApiMod {
    public static final String MOD_ID = "createcartloot_api";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Registers nothing on modBus. API calls queue in CartLootAPI until the implementation calls
     * bind.
     */
    public CreateCartLootApiMod(final IEventBus modBus) {
        LOGGER.debug("Create Cart Loot API loaded (awaiting core bind)");
    }
}
