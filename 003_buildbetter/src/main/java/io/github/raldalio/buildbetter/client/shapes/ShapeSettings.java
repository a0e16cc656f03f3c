package io.github.raldalio.buildbetter.client.shapes;

import io.github.raldalio.buildbetter.client.ClientMessages;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Mutable shape type/axis/fill-mode/variant state — the player's current preset, independent of
 * the geometry owned by {@link ShapeFillController}. Changing the shape type resets the variant and
 * snaps fillModeIndex to {@link ShapeType#getDefaultFillModeIndex()}.
 */
public class ShapeSettings {

    private static ShapeType shapeType = ShapeType.CUBISH;
    private static ShapeAxis shapeAxis = ShapeAxis.Y;
    private static int fillModeIndex = 0;
    private static int variantIndex = 0;

    public static ShapeType getShapeType() { return shapeType; }
    public static ShapeAxis getShapeAxis() { return shapeAxis; }
    public static int getFillModeIndex() { return fillModeIndex; }
    public static int getVariantIndex() { return variantIndex; }

    // -------------------------------------------------------------------------
    // Setters
    // -------------------------------------------------------------------------

    public static void setShapeType(ShapeType type) {
        // Re-selecting the current type returns early and keeps the variant and fill mode.
        // Otherwise type must be non-null, since its default fill mode is read below.
        if (shapeType == type) return;
        shapeType = type;
        variantIndex = 0;
        fillModeIndex = type.getDefaultFillModeIndex();
    }

    /**
     * Set the whole preset at once. Stores the given axis/variant/fill-mode as-is (unlike
     * {@link #setShapeType}, which resets to defaults).
     */
    public static void setTestState(ShapeType type, ShapeAxis axis, int fillMode, int variant) {
        // No range check is done here. A later cycleFillMode or cycleShapeVariant call brings an
        // out-of-range index back into range through floorMod.
        shapeType = type;
        shapeAxis = axis;
        fillModeIndex = fillMode;
        variantIndex = variant;
    }

    // -------------------------------------------------------------------------
    // Cyclers
    // -------------------------------------------------------------------------

    /** Cycle shape type forward/backward. Resets the variant to 0 and the fill mode to the shape's default. */
    public static void cycleShapeType(int direction) {
        // The reset must run after the cycle, so the default comes from the new type.
        shapeType = shapeType.cycle(direction);
        variantIndex = 0;
        fillModeIndex = shapeType.getDefaultFillModeIndex();
        Minecraft mc = Minecraft.getInstance();
        // Without a player only the HUD message is skipped; the state has already changed.
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.shape", shapeType.getDisplayName()));
        }
    }

    /** Cycle axis forward/backward. */
    public static void cycleShapeAxis(int direction) {
        shapeAxis = shapeAxis.cycle(direction);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.axis", shapeAxis.getDisplayName()));
        }
    }

    /** Cycle fill mode forward/backward for the current shape type. */
    public static void cycleFillMode(int direction) {
        String[] names = shapeType.getFillModeNames();
        // floorMod wraps in both directions: with three names, index 0 and direction -1 gives 2.
        // An empty name array throws ArithmeticException.
        fillModeIndex = Math.floorMod(fillModeIndex + direction, names.length);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.fill_mode", names[fillModeIndex]));
        }
    }

    /**
     * Cycle shape variant forward/backward for the current shape type.
     * Only effective for shapes with multiple variants.
     */
    public static void cycleShapeVariant(int direction) {
        String[] names = shapeType.getVariantNames();
        // With a single variant name the index always lands on 0, so cycling has no visible
        // effect.
        variantIndex = Math.floorMod(variantIndex + direction, names.length);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            ClientMessages.sendOverlay(mc.player, Component.translatable("buildbetter.hud.variant", names[variantIndex]));
        }
    }
}
