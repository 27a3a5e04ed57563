// Stand-in for Cloth Config's config entry: its shown value, default, bounds and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public final class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final T defaultValue;
    @Nullable
    private final Double min;
    @Nullable
    private final Double max;
    private final Consumer<T> saveConsumer;
    private T value;

    AbstractConfigListEntry(Component fieldName, T value, T defaultValue, @Nullable Double min, @Nullable Double max, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** False while a number lies outside its bounds, as the screen shows an error then. */
    public boolean isValid() {
        double number = value instanceof Number n ? n.doubleValue() : 0;
        return (min == null || number >= min) && (max == null || number <= max);
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
