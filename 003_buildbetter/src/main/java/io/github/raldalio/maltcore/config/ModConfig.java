package io.github.raldalio.maltcore.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import org.slf4j.Logger;

/**
 * A config kept as pretty JSON in one file of a folder. Missing file: defaults. A file that can't be
 * parsed: a warning and defaults. An unknown enum name reads as null. Changes are written by
 * {@link #save()}, or by {@link #saveIfDirty()} after {@link #markDirty()}.
 */
public class ModConfig<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final String fileName;
    private final Class<T> type;
    private final Supplier<T> defaults;
    private final Logger logger;
    private T data;
    private Path file;
    private boolean dirty;

    private ModConfig(String fileName, Class<T> type, Supplier<T> defaults, Logger logger) {
        this.fileName = fileName;
        this.type = type;
        this.defaults = defaults;
        this.logger = logger;
        this.data = defaults.get();
    }

    public static <T> ModConfig<T> of(String fileName, Class<T> type, Supplier<T> defaults, Logger logger) {
        return new ModConfig<>(fileName, type, defaults, logger);
    }

    public T data() {
        return data;
    }

    public void markDirty() {
        dirty = true;
    }

    /** Reads the config from the file in the folder. */
    public void init(Path dir) {
        file = dir.resolve(fileName);
        data = defaults.get();
        if (!Files.exists(file)) {
            return;
        }
        try {
            T read = GSON.fromJson(Files.readString(file), type);
            if (read != null) {
                data = read;
            }
        } catch (Exception e) {
            logger.warn("Failed to load config {}, using defaults", file, e);
        }
    }

    public void saveIfDirty() {
        if (dirty) {
            save();
        }
    }

    public void save() {
        dirty = false;
        if (file == null) {
            return;
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(data));
        } catch (IOException e) {
            logger.warn("Failed to save config {}", file, e);
        }
    }
}
