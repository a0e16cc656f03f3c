/*
 * Checks a ModConfig built over a private data class whose field initialisers are the defaults.
 * init reads the file from a folder. Edits to data() are written only after markDirty followed by
 * saveIfDirty. A missing or unreadable file leaves the defaults in place. Each call to the config
 * helper gives a fresh instance, so reading the file back really comes from disk.
 */
package io.github.raldalio.maltcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.raldalio.maltcore.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

/** A config as BuildBetterConfig keeps one: a private data class with defaults, read from and saved to a folder. */
class ModConfigTest {
    enum Mode { FAST, SLOW }

    /**
     * The field initialisers, 0.5 and FAST, are the values the default tests expect, and Data::new
     * supplies them.
     */
    private static class Data {
        float opacity = 0.5f;
        Mode mode = Mode.FAST;
    }

    @TempDir
    Path dir;

    private ModConfig<Data> config() {
        return ModConfig.of("test.json", Data.class, Data::new, LoggerFactory.getLogger("test"));
    }

    @Test
    void changesMarkedDirtyAreWrittenAndReadBack() throws Exception {
        ModConfig<Data> config = config();
        config.init(dir.resolve("config"));
        config.data().opacity = 0.8f;
        config.data().mode = Mode.SLOW;
        // The fields were changed, but without markDirty nothing is saved, not even the config
        // folder's file.
        config.saveIfDirty();
        assertFalse(Files.exists(dir.resolve("config/test.json")));

        config.markDirty();
        config.saveIfDirty();
        // Two-space indentation after a newline shows the file is written pretty-printed, with the
        // edited value 0.8.
        assertTrue(Files.readString(dir.resolve("config/test.json")).contains("\n  \"opacity\": 0.8"));

        // A second instance on the same folder must load both edited fields from the saved file.
        ModConfig<Data> again = config();
        again.init(dir.resolve("config"));
        assertEquals(0.8f, again.data().opacity);
        assertEquals(Mode.SLOW, again.data().mode);
    }

    @Test
    void aMissingFileGivesTheDefaults() {
        ModConfig<Data> config = config();
        config.init(dir);
        assertEquals(0.5f, config.data().opacity);
        assertEquals(Mode.FAST, config.data().mode);
    }

    @Test
    void aBrokenFileGivesTheDefaults() throws Exception {
        // The JSON stops after a key, so the file cannot be parsed; init throws nothing and the
        // opacity keeps its default 0.5.
        Files.writeString(dir.resolve("test.json"), "{ \"opacity\": ");
        ModConfig<Data> broken = config();
        broken.init(dir);
        assertEquals(0.5f, broken.data().opacity);
    }
}
