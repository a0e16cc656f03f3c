/*
 * Stores each pattern as a name-plus-.json file under the game directory's buildbetter/patterns
 * folder, using PatternData's toJson and fromJson. listAll keeps a static cache of parsed patterns
 * that save, delete and invalidateCache clear, so the next listing re-reads the folder. I/O
 * failures are logged instead of thrown; load returns null when a file is missing or cannot be
 * read or parsed.
 */
package io.github.raldalio.buildbetter.client.pattern;

import io.github.raldalio.buildbetter.BuildbetterMod;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

/**
 * Persists saved patterns as individual JSON files in
 * {.minecraft}/buildbetter/patterns/.
 */
public class PatternStorage {

    /**
     * Null means the cache is stale; listAll hands out this same list instance, so every caller
     * shares it until it is cleared.
     */
    private static List<PatternData> cache;

    private static Path getPatternDir() {
        return Minecraft.getInstance()
                .gameDirectory
                .toPath()
                .resolve("buildbetter")
                .resolve("patterns");
    }

    /**
     * Save a pattern to disk. Creates the patterns directory if it doesn't exist.
     */
    public static void save(PatternData pattern) {
        try {
            Path dir = getPatternDir();
            Files.createDirectories(dir);
            // The name becomes the file name as is, so saving under an existing name overwrites
            // that file.
            Path file = dir.resolve(pattern.getName() + ".json");
            Files.writeString(file, pattern.toJson(), StandardCharsets.UTF_8);
            // The cache is cleared only after a successful write; a failed write leaves it
            // untouched.
            cache = null; // invalidate cache
        } catch (IOException e) {
            BuildbetterMod.LOGGER.error("Failed to save pattern '{}'", pattern.getName(), e);
        }
    }

    /**
     * Load a pattern by name from disk.
     */
    public static PatternData load(String name) {
        try {
            Path file = getPatternDir().resolve(name + ".json");
            // A missing file returns null without logging.
            if (!Files.exists(file)) return null;
            String json = Files.readString(file, StandardCharsets.UTF_8);
            return PatternData.fromJson(json);
        } catch (Exception e) {
            BuildbetterMod.LOGGER.error("Failed to load pattern '{}'", name, e);
            return null;
        }
    }

    /**
     * List all saved patterns sorted by file path.
     */
    public static List<PatternData> listAll() {
        if (cache != null) return cache;

        List<PatternData> patterns = new ArrayList<>();
        Path dir = getPatternDir();
        // A missing folder is cached as an empty list until something clears the cache.
        if (!Files.isDirectory(dir)) {
            cache = patterns;
            return patterns;
        }

        try (Stream<Path> files = Files.list(dir)) {
            // Sorting compares whole path strings, which within one folder orders by file name; a
            // file that fails to read or parse is logged and skipped while the rest still load.
            files.filter(p -> p.toString().endsWith(".json"))
                    .sorted()
                    .forEach(p -> {
                        try {
                            String json = Files.readString(p, StandardCharsets.UTF_8);
                            patterns.add(PatternData.fromJson(json));
                        } catch (Exception e) {
                            BuildbetterMod.LOGGER.warn("Failed to load pattern file: {}", p.getFileName(), e);
                        }
                    });
        } catch (IOException e) {
            // If listing fails, whatever was collected so far is still cached and returned.
            BuildbetterMod.LOGGER.error("Failed to list patterns", e);
        }

        cache = patterns;
        return patterns;
    }

    /**
     * Delete a pattern from disk. Invalidates the cache.
     */
    public static void delete(String name) {
        try {
            Path file = getPatternDir().resolve(name + ".json");
            Files.deleteIfExists(file);
            // The cache is cleared even when no file existed to delete.
            cache = null;
        } catch (IOException e) {
            BuildbetterMod.LOGGER.error("Failed to delete pattern '{}'", name, e);
        }
    }

    /**
     * Invalidate the in-memory cache so the next {@link #listAll()} call re-reads from disk.
     */
    public static void invalidateCache() {
        cache = null;
    }
}
