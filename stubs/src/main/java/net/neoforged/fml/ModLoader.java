// Stand-in for FML's ModLoader: posts an event on every loaded mod's bus.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class ModLoader {
    private ModLoader() {
    }

    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer container : ModList.get().getContainers()) {
            container.getEventBus().post(event);
        }
    }
}
