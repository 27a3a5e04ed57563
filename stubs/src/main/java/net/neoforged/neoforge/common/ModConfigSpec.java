// Stand-in for NeoForge's ModConfigSpec: values at their pushed paths in a real TOML file (night-config).
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private CommentedFileConfig config;

    /** The loader's part: reads the file, puts defaults in for missing or invalid values, writes it back and binds it. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        loaded.load();
        for (ConfigValue<?> value : values) {
            if (!value.isValid(loaded.get(value.path))) {
                loaded.set(value.path, value.defaultValue);
            }
            if (value.comment != null) {
                loaded.setComment(value.path, value.comment);
            }
        }
        loaded.save();
        config = loaded;
    }

    public void save() {
        loaded().save();
    }

    private CommentedFileConfig loaded() {
        if (config == null) {
            throw new IllegalStateException("Cannot get config value before config is loaded");
        }
        return config;
    }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            // A pending comment is kept for the next defined value here, while NeoForge attaches
            // it to the section being pushed.
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            // Popping with nothing pushed gives an IndexOutOfBoundsException here, while NeoForge
            // throws an IllegalArgumentException.
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(new ConfigValue<>(defaultValue), key);
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), key);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), key);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), key);
        }

        private <V extends ConfigValue<?>> V add(V added, String key) {
            ConfigValue<?> value = added;
            value.spec = spec;
            value.path = new ArrayList<>(currentPath);
            value.path.add(key);
            value.comment = comment;
            comment = null;
            spec.values.add(value);
            return added;
        }

        public ModConfigSpec build() {
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final T defaultValue;
        private ModConfigSpec spec;
        private List<String> path;
        private String comment;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        boolean isValid(Object raw) {
            return defaultValue.getClass().isInstance(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        public T get() {
            return convert(spec.loaded().get(path));
        }

        public void set(T value) {
            spec.loaded().set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object raw) {
            return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max;
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
