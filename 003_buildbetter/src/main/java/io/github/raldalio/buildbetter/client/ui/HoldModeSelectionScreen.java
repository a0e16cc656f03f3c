/*
 * Picker for the hold mode used by FreePlacementController, listing every HoldMode value and
 * starting on the current one. A mode that requires creative is shown disabled, with the no-place
 * texture over it, when BuildPermissions.canBuild fails for the player. onConfirm repeats the same
 * check, so such a mode is never stored. When Stencil or Shape Fill is hovered, a second row of
 * shape types appears, and its index is mapped onto ShapeType ordinals.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldMode;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.network.ShapeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Mode picker for hold placement modes.
 * Disables modes that require creative mode when the player lacks build permission.
 * Stencil and Shape Fill get a shape type second row when hovered.
 */
public class HoldModeSelectionScreen extends AbstractModeSelectionScreen<HoldMode> {
    private static final Component TITLE_TEXT = Component.translatable("buildbetter.holdmode_select.title");

    public HoldModeSelectionScreen() {
        super(FreePlacementController.getHoldMode());
    }

    @Override
    protected HoldMode[] getModes() { return HoldMode.values(); }

    @Override
    protected Component getTitleText() { return TITLE_TEXT; }

    @Override
    protected boolean isSlotDisabled(HoldMode mode) {
        // This is the same test onConfirm uses, so the greyed-out slots match the modes that
        // onConfirm replaces.
        return mode.requiresCreative() && !BuildPermissions.canBuild(minecraft.player);
    }

    @Override
    protected void renderSlotDisabledOverlay(GuiGraphicsExtractor guiGraphics, int x, int y) {
        // Draws the whole 16x16 texture over the 16x16 slot area at x, y.
        HudUtils.blit(guiGraphics, PreviewRenderUtils.NO_PLACE_TEXTURE,
                x, y, 0f, 0f, 16, 16, 16, 16);
    }

    @Override
    protected void onConfirm(HoldMode mode) {
        // If a creative-only mode was somehow reached, fall back to Nudge
        if (mode.requiresCreative() && !BuildPermissions.canBuild(minecraft.player)) {
            // The fallback means a blocked choice still leaves a valid hold mode instead of
            // keeping the previous one.
            mode = HoldMode.NUDGE;
        }
        FreePlacementController.setHoldMode(mode);
    }

    @Override
    protected SelectableMode[] getSecondRow(HoldMode hoveredMode) {
        // Returning null means hovered modes other than these two get no second row.
        return (hoveredMode == HoldMode.STENCIL || hoveredMode == HoldMode.SHAPE_FILL) ? ShapeTypeOption.ALL : null;
    }

    @Override
    protected int getInitialSecondRowIndex() {
        // The initial index is the current shape's ordinal, and onSecondRowSelected maps indices
        // back through ShapeType.values(). Both directions therefore rely on ShapeType declaration
        // order.
        return ShapeSettings.getShapeType().ordinal();
    }

    @Override
    protected void onSecondRowSelected(int index) {
        ShapeType[] types = ShapeType.values();
        // Indices outside 0..length-1, such as -1, are ignored and leave the shape type unchanged.
        if (index >= 0 && index < types.length) {
            ShapeSettings.setShapeType(types[index]);
        }
    }

    @Override
    protected boolean isConfirmKeyRelease(KeyEvent keyEvent) {
        return KeyBindings.HOLD_PLACEMENT.matches(keyEvent);
    }
}
