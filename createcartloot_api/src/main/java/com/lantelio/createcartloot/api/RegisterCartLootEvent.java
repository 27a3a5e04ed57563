package com.lantelio.createcartloot.api;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Mod-bus event. Addon mods register a listener and call {@link CartLootAPI} hooks from there.
 */
public class RegisterCartLootEvent extends Event implements IModBusEvent {
    @Nullable
    private final ModContainer modContainer;

    /**
     * Leaves the container null, so listeners must handle a null getModContainer.
     */
    public RegisterCartLootEvent() {
        this(null);
    }

    public RegisterCartLootEvent(@Nullable ModContainer modContainer) {
        this.modContainer = modContainer;
    }

    /** The mod container, if one was given. */
    @Nullable
    public ModContainer getModContainer() {
        return modContainer;
    }
}
