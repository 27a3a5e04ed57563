// Stand-in for FML's common setup event; the loader runs the queued work after posting it.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** The loader's part: runs the queued work in order, on the calling thread. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
