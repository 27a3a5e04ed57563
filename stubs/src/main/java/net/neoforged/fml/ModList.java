// Stand-in for FML's ModList: the mods the host loaded (with their containers) and those it declares installed.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> modIds = new HashSet<>();
    private final List<ModContainer> containers = new ArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public void add(String modId) {
        modIds.add(modId);
    }

    public void add(ModContainer container) {
        add(container.getModId());
        containers.add(container);
    }

    public List<ModContainer> getContainers() {
        return containers;
    }
}
