// Stand-in for Cloth Config's built screen: keeps its categories; Save is refused while an entry is invalid.
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ClothConfigScreen extends Screen {
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    /** The Save button: false, and nothing saved, while any entry is invalid. */
    public boolean saveAll() {
        if (categories.stream().flatMap(c -> c.getEntries().stream()).anyMatch(e -> !e.isValid())) {
            return false;
        }
        categories.forEach(c -> c.getEntries().forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
        return true;
    }
}
