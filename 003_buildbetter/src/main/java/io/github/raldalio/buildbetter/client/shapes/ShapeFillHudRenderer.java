/*
 * Draws the shape-fill hint lines right-aligned and stacked upward: each line is drawn at y, then
 * y is lowered by HudUtils.LINE_HEIGHT, and the final y is returned so the caller can keep
 * stacking above. When the controller is inactive, the output is a start prompt plus, if the held
 * block state has properties, rows for cycling them. When active, the output is the size readout,
 * the current shape, fill mode, variant and axis from ShapeSettings, a phase-specific lock hint
 * and a confirm or cancel line.
 */
package io.github.raldalio.buildbetter.client.shapes;

import io.github.raldalio.buildbetter.client.BlockStateCycler;
import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.ui.HudUtils;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * HUD drawing for {@link ShapeFillController}.
 * Owns the two rendering states: idle hint row and active hint stack.
 * Uses HudUtils for keybind name resolution and right-aligned drawing.
 */
public final class ShapeFillHudRenderer {

    /**
     * Static helpers only; no instances.
     */
    private ShapeFillHudRenderer() {}

    /**
     * Renders the shape fill HUD at the given vertical offset.
     * Returns the new y position after drawing.
     */
    public static int render(GuiGraphicsExtractor graphics, Minecraft mc,
                              int screenWidth, int y, ShapeFillController controller) {
        if (!controller.isActive()) {
            return renderIdleHints(graphics, mc, screenWidth, y);
        }
        return renderActiveHints(graphics, mc, screenWidth, y, controller);
    }

    // ---- Idle state: start prompt + property cycle sub-row ----

    private static int renderIdleHints(GuiGraphicsExtractor graphics, Minecraft mc,
                                        int screenWidth, int y) {
        String h = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);
        // The use key is named in the prompt only when right-click is allowed to start shapes,
        // matching ShapeFillController.onUseItem.
        if (BuildBetterConfig.isRightClickStartsShapes()) {
            String use = HudUtils.keyName(mc.options.keyUse);
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.start_shapes_dual", h, use).getString(),
                    screenWidth, y);
        } else {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.start_shapes", h).getString(),
                    screenWidth, y);
        }
        // Subtracting moves the next line upward, so later rows appear above earlier ones.
        y -= HudUtils.LINE_HEIGHT;

        // Property cycle sub-row
        List<Property<?>> properties = BlockStateCycler.getProperties();
        if (!properties.isEmpty()) {
            int idx = BlockStateCycler.getActivePropertyIndex();
            // A stale index past the end falls back to the first property; for example, index 5
            // with 3 properties shows property 0.
            if (idx >= properties.size()) idx = 0;
            Property<?> activeProperty = properties.get(idx);
            String valueName = HudUtils.getValueName(activeProperty);

            // The hint for switching properties is shown only when there is more than one property
            // to switch between.
            if (properties.size() > 1) {
                HudUtils.drawRightAligned(graphics, mc,
                        Component.translatable("buildbetter.hud.change_property").getString(),
                        screenWidth, y);
                y -= HudUtils.LINE_HEIGHT;
            }
            String cycleLine = Component.translatable("buildbetter.hud.cycle_property",
                    activeProperty.getName(), valueName).getString();
            HudUtils.drawRightAligned(graphics, mc, cycleLine, screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }
        return y;
    }

    // ---- Active state: shape-specific hint rows ----

    private static int renderActiveHints(GuiGraphicsExtractor graphics, Minecraft mc,
                                          int screenWidth, int y,
                                          ShapeFillController controller) {
        String h = HudUtils.keyName(KeyBindings.HOLD_PLACEMENT);

        // Size readout (blocks)
        String dims = controller.getDimensionsString(mc);
        // A null readout, from a missing corner, skips the row without using up its height.
        if (dims != null) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.blocks_suffix", dims).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        ShapeType shape = ShapeSettings.getShapeType();
        HudUtils.drawRightAligned(graphics, mc,
                Component.translatable("buildbetter.hud.scroll_shape",
                        shape.getDisplayName()).getString(),
                screenWidth, y);
        y -= HudUtils.LINE_HEIGHT;

        // Indexes the shape's name arrays directly with the ShapeSettings indices, so those
        // indices must be in range for the current shape.
        String modeName = shape.getFillModeNames()[ShapeSettings.getFillModeIndex()];
        HudUtils.drawRightAligned(graphics, mc,
                Component.translatable("buildbetter.hud.ctrl_scroll_mode", modeName).getString(),
                screenWidth, y);
        y -= HudUtils.LINE_HEIGHT;

        String variantName = shape.getVariantNames()[ShapeSettings.getVariantIndex()];
        HudUtils.drawRightAligned(graphics, mc,
                Component.translatable("buildbetter.hud.alt_scroll_variant", variantName).getString(),
                screenWidth, y);
        y -= HudUtils.LINE_HEIGHT;

        // The axis row appears only for shapes that use an axis, so the stack height varies with
        // the shape.
        if (shape.usesAxis()) {
            ShapeAxis axis = ShapeSettings.getShapeAxis();
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.ctrl_alt_scroll_axis",
                            axis.getDisplayName()).getString(),
                    screenWidth, y);
            y -= HudUtils.LINE_HEIGHT;
        }

        String use = HudUtils.keyName(mc.options.keyUse);
        String attack = HudUtils.keyName(mc.options.keyAttack);

        // The checks run in this order; the final else covers an active selection in none of these
        // three states, such as aiming the second corner.
        if (controller.isAwaitingFirst()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.lock_first_corner", h, use).getString(),
                    screenWidth, y);
        } else if (controller.isFirstLocked()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.nudge_set_second", h, use).getString(),
                    screenWidth, y);
        } else if (controller.isSecondLocked()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.nudge_move_unlock", h).getString(),
                    screenWidth, y);
        } else {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.lock_corner", h, use).getString(),
                    screenWidth, y);
        }
        y -= HudUtils.LINE_HEIGHT;

        // Fill and clear are offered only with a locked second corner, the only state in which use
        // and attack confirm instead of stepping the phase.
        if (controller.isSecondLocked()) {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.fill_clear_cancel", use, attack).getString(),
                    screenWidth, y);
        } else {
            HudUtils.drawRightAligned(graphics, mc,
                    Component.translatable("buildbetter.hud.cancel").getString(),
                    screenWidth, y);
        }
        y -= HudUtils.LINE_HEIGHT;

        return y;
    }
}
