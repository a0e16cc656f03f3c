/*
 * Exposes persisted build settings as static getters and setters over one ModConfig backed by
 * buildbetter.json, which load points at the platform config directory. Each setter writes its
 * field and then marks the config dirty, and saveIfDirty or save write it out. Getters guard
 * against out-of-range or null stored values with fixed fallbacks.
 */
package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.maltcore.config.ModConfig;
import io.github.raldalio.maltcore.platform.Platform;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class BuildBetterConfig {
    /**
     * Choices for how much of a shape preview is drawn, each with a literal display label.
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

    private static final ModConfig<Data> CONFIG = ModConfig.of(
            "buildbetter.json", Data.class, Data::new, BuildbetterMod.LOGGER);

    public static float getPreviewOpacity() {
        // Clamped on read as well, since the stored value may be anything: 0.0 reads as 0.1 and
        // 1.5 as 1.0.
        return Mth.clamp(CONFIG.data().previewOpacity, 0.1f, 1.0f);
    }

    public static void setPreviewOpacity(float opacity) {
        CONFIG.data().previewOpacity = Mth.clamp(opacity, 0.1f, 1.0f);
        CONFIG.markDirty();
    }

    public static ShapePreviewDetail getShapePreviewDetail() {
        ShapePreviewDetail d = CONFIG.data().shapePreviewDetail;
        // A null stored value falls back to BOTH, matching the Data default.
        return d != null ? d : ShapePreviewDetail.BOTH;
    }

    public static void setShapePreviewDetail(ShapePreviewDetail detail) {
        CONFIG.data().shapePreviewDetail = detail;
        CONFIG.markDirty();
    }

    public static boolean isRightClickStartsShapes() {
        return CONFIG.data().rightClickStartsShapes;
    }

    public static void setRightClickStartsShapes(boolean value) {
        CONFIG.data().rightClickStartsShapes = value;
        CONFIG.markDirty();
    }

    public static boolean isShowHud() {
        return CONFIG.data().showHud;
    }

    public static void setShowHud(boolean value) {
        CONFIG.data().showHud = value;
        CONFIG.markDirty();
    }

    /**
     * Read-only here: no setter in this class changes hasShownOnboarding.
     */
    public static boolean wasLegacyOnboardingSeen() {
        return CONFIG.data().hasShownOnboarding;
    }

    public static PlacementMode getPlacementMode() {
        PlacementMode mode = CONFIG.data().placementMode;
        // A null stored value falls back to PREVIEW, matching the Data default.
        return mode != null ? mode : PlacementMode.PREVIEW;
    }

    public static void setPlacementMode(PlacementMode mode) {
        CONFIG.data().placementMode = mode;
        CONFIG.markDirty();
    }

    public static void load() {
        CONFIG.init(Platform.configDir());
    }

    /** Saves only if there are pending changes. */
    public static void saveIfDirty() {
        CONFIG.saveIfDirty();
    }

    public static void save() {
        CONFIG.save();
    }

    /**
     * The persisted config contents and their defaults.
     */
    private static class Data {
        /**
         * These initialisers are the defaults a fresh instance from Data::new carries.
         */
        float previewOpacity = 0.5f;
        ShapePreviewDetail shapePreviewDetail = ShapePreviewDetail.BOTH;
        boolean rightClickStartsShapes = true;
        boolean showHud = true;
        boolean hasShownOnboarding = false;
        PlacementMode placementMode = PlacementMode.PREVIEW;
    }
}
