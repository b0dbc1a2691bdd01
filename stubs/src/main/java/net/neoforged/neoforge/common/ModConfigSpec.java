// Stand-in for NeoForge's ModConfigSpec (not the real code): int values kept in a commented TOML file, out-of-range ones clamped, others reset to defaults.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import net.neoforged.fml.config.IConfigSpec;
import org.slf4j.LoggerFactory;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sections;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sections) {
        this.values = values;
        this.sections = sections;
        values.forEach(value -> value.spec = this);
    }

    public void load(Path file) {
        unload();
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        boolean dirty = !Files.exists(file);
        CommentedFileConfig loaded = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        loaded.load();
        for (ConfigValue<?> value : values) {
            Object raw = loaded.get(value.path);
            Object corrected = value.correct(raw);
            if (corrected != raw) {
                if (raw != null) LoggerFactory.getLogger(ModConfigSpec.class).warn("Config value {} in {} is invalid ({}), corrected to {}", String.join(".", value.path), file, raw, corrected);
                loaded.set(value.path, corrected);
                dirty = true;
            }
            loaded.setComment(value.path, value.comment);
        }
        sections.forEach(loaded::setComment);
        if (dirty) loaded.save();
        config = loaded;
    }

    public void unload() {
        if (config != null) config.close();
        config = null;
    }

    /**
     * Only int values in a range can be defined here; NeoForge's builder also defines booleans,
     * longs, doubles, enums, strings and lists.
     */
    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sections = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sections.put(List.copyOf(path), " " + comment.replace("\n", "\n "));
            comment = null;
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop more sections than pushed");
            path.remove(path.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default of " + name + " is out of range");
            List<String> at = new ArrayList<>(path);
            at.add(name);
            String text = (comment == null ? "" : " " + comment.replace("\n", "\n ") + "\n") + " Default: " + defaultValue + "\n Range: " + min + " ~ " + max;
            comment = null;
            IntValue value = new IntValue(List.copyOf(at), text, defaultValue, min, max);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop: " + path);
            return new ModConfigSpec(List.copyOf(values), sections);
        }
    }

    public abstract static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, String comment) {
            this.path = path;
            this.comment = comment;
        }

        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value " + String.join(".", path) + " before the config is loaded");
            return convert(spec.config.get(path));
        }

        /** Returns raw itself when it is valid, else the value to store instead. */
        abstract Object correct(Object raw);
        abstract T convert(Object raw);
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int defaultValue;
        private final int min;
        private final int max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment);
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        Object correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long)) return defaultValue;
            long number = ((Number) raw).longValue();
            return number < min ? min : number > max ? max : raw;
        }

        Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }
}
