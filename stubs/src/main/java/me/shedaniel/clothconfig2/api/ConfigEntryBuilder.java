// Stand-in for Cloth Config's ConfigEntryBuilder and its field builders.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<String> startStrField(Component fieldName, String value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Double> startDoubleField(Component fieldName, double value) {
        return new FieldBuilder<>(fieldName, value);
    }

    /**
     * One builder for all field types; Cloth Config has a separate builder per type, with setMin
     * and setMax only on numeric ones.
     */
    public static final class FieldBuilder<T> {
        private final Component fieldName;
        private final T value;
        private T defaultValue;
        private Double min;
        private Double max;
        private Consumer<T> saveConsumer = v -> { };

        FieldBuilder(Component fieldName, T value) {
            this.fieldName = fieldName;
            this.value = value;
            this.defaultValue = value;
        }

        public FieldBuilder<T> setDefaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /** Tooltips are only shown on hover, so they are not kept. */
        public FieldBuilder<T> setTooltip(Component... tooltip) {
            return this;
        }

        public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public FieldBuilder<T> setMin(double min) {
            this.min = min;
            return this;
        }

        public FieldBuilder<T> setMax(double max) {
            this.max = max;
            return this;
        }

        public AbstractConfigListEntry<T> build() {
            return new AbstractConfigListEntry<>(fieldName, value, defaultValue, min, max, saveConsumer);
        }
    }
}
