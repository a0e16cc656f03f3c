/*
 * Keeps the client's Build Better settings in static fields shared across the client, loaded from
 * and saved to config/buildbetter.json under the game directory as pretty-printed JSON. Setters
 * check their input where needed and raise a dirty flag. saveIfDirty, called every client tick,
 * turns that flag into at most one write per tick. load and save go through the private Data
 * class, which stores enums by constant name, so an unknown name is skipped instead of failing the
 * whole read.
 */
package io.github.raldalio.buildbetter.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.github.raldalio.buildbetter.BuildbetterMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class BuildBetterConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Choices for how shape previews are drawn; the constant name, not the display name, is what
     * gets written to the file.
     */
    public enum ShapePreviewDetail {
        BOTH("Both"),
        WIREFRAME("Wireframe"),
        CROSSHAIRS("Crosshairs");

        private final String displayName;

        ShapePreviewDetail(String displayName) {
            this.displayName = displayName;
        }

        public Component getDisplayName() {
            return Component.literal(displayName);
        }
    }

    /**
     * Set by every setter and cleared at the start of save, so several changes made between ticks
     * are written together once.
     */
    private static boolean dirty = false;

    // General settings
    private static float previewOpacity = 0.5f;
    private static ShapePreviewDetail shapePreviewDetail = ShapePreviewDetail.BOTH;
    private static boolean rightClickStartsShapes = true;
    private static boolean showHud = true;
    private static boolean legacyOnboardingSeen = false;
    private static PlacementMode placementMode = PlacementMode.PREVIEW;

    public static float getPreviewOpacity() {
        return previewOpacity;
    }

    public static void setPreviewOpacity(float opacity) {
        // Keeps opacity within 0.1 to 1.0; for example 0.05 becomes 0.1 and 1.5 becomes 1.0.
        previewOpacity = Mth.clamp(opacity, 0.1f, 1.0f);
        dirty = true;
    }

    public static ShapePreviewDetail getShapePreviewDetail() {
        return shapePreviewDetail;
    }

    public static void setShapePreviewDetail(ShapePreviewDetail detail) {
        shapePreviewDetail = detail;
        dirty = true;
    }

    public static boolean isRightClickStartsShapes() {
        return rightClickStartsShapes;
    }

    public static void setRightClickStartsShapes(boolean value) {
        rightClickStartsShapes = value;
        dirty = true;
    }

    public static boolean isShowHud() {
        return showHud;
    }

    public static void setShowHud(boolean value) {
        showHud = value;
        dirty = true;
    }

    public static boolean wasLegacyOnboardingSeen() {
        return legacyOnboardingSeen;
    }

    public static PlacementMode getPlacementMode() {
        return placementMode;
    }

    public static void setPlacementMode(PlacementMode mode) {
        placementMode = mode;
        dirty = true;
    }

    public static void load() {
        Path path = getConfigPath();
        // With no file yet, the field initializers stay in effect; the file is created by the
        // first save.
        if (!Files.exists(path)) {
            return;
        }
        try {
            String json = Files.readString(path);
            // Gson returns null for empty input, which leaves every value unchanged; keys absent
            // from the file keep the initializer values in Data.
            Data data = GSON.fromJson(json, Data.class);
            if (data != null) {
                // Same clamp as the setter, so a hand-edited value outside 0.1 to 1.0 is corrected
                // on load.
                previewOpacity = Mth.clamp(data.previewOpacity, 0.1f, 1.0f);
                if (data.shapePreviewDetail != null) {
                    try {
                        // An unknown name throws IllegalArgumentException, which is swallowed so
                        // the current value stays.
                        shapePreviewDetail = ShapePreviewDetail.valueOf(data.shapePreviewDetail);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                rightClickStartsShapes = data.rightClickStartsShapes;
                showHud = data.showHud;
                legacyOnboardingSeen = data.hasShownOnboarding;
                if (data.placementMode != null) {
                    try {
                        placementMode = PlacementMode.valueOf(data.placementMode);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // An unreadable file or malformed JSON is logged and the current values are kept.
            BuildbetterMod.LOGGER.warn("Failed to load config, using defaults", e);
        }
    }

    public static void saveIfDirty() {
        if (dirty) {
            save();
        }
    }

    public static void save() {
        // Cleared before writing, so a failed write is not retried by saveIfDirty until another
        // setter runs.
        dirty = false;
        Path path = getConfigPath();
        try {
            // Creates the config folder on a fresh game directory before writing.
            Files.createDirectories(path.getParent());
            Data data = new Data();
            data.previewOpacity = previewOpacity;
            data.shapePreviewDetail = shapePreviewDetail.name();
            data.rightClickStartsShapes = rightClickStartsShapes;
            data.showHud = showHud;
            data.placementMode = placementMode.name();
            Files.writeString(path, GSON.toJson(data));
        } catch (IOException e) {
            BuildbetterMod.LOGGER.warn("Failed to save config", e);
        }
    }

    private static Path getConfigPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config/buildbetter.json");
    }

    /**
     * Serialized form of the settings; its field names are the JSON keys, and hasShownOnboarding
     * is the key read into legacyOnboardingSeen.
     */
    private static class Data {
        float previewOpacity = 0.5f;
        String shapePreviewDetail = ShapePreviewDetail.BOTH.name();
        boolean rightClickStartsShapes = true;
        boolean showHud = true;
        boolean hasShownOnboarding = false;
        String placementMode = PlacementMode.PREVIEW.name();
    }
}
