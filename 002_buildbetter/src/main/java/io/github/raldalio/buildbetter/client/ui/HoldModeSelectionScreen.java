package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldMode;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;
import io.github.raldalio.buildbetter.client.shapes.ShapeSettings;
import io.github.raldalio.buildbetter.network.ShapeType;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Selection screen for hold mode options.
 * The chosen mode is committed when the hold placement key is released.
 */
public class HoldModeSelectionScreen extends AbstractModeSelectionScreen<HoldMode> {

    private static final Component TITLE_TEXT = Component.translatable("buildbetter.holdmode_select.title");

    public HoldModeSelectionScreen() {
        super(FreePlacementController.getHoldMode());
    }

    @Override
    protected HoldMode[] getModes() {
        return HoldMode.values();
    }

    @Override
    protected Component getTitleText() {
        return TITLE_TEXT;
    }

    /**
     * Checked against the current player on each call, so the overlay follows permission changes
     * while the screen is open.
     */
    @Override
    protected boolean isSlotDisabled(HoldMode mode) {
        // Creative-only modes are disabled when the player lacks build permission
        return mode.requiresCreative() && !BuildPermissions.canBuild(minecraft.player);
    }

    /**
     * The 16x16 indicator is drawn at full size over the slot origin.
     */
    @Override
    protected void renderSlotDisabledOverlay(GuiGraphics guiGraphics, int x, int y) {
        // Draw NO_PLACE indicator on top of disabled slots
        HudUtils.blit(guiGraphics, PreviewRenderUtils.NO_PLACE_TEXTURE, x, y, 0, 0, 16, 16, 16, 16);
    }

    /**
     * The hovered mode can still be a disabled one, so permission is checked again here.
     */
    @Override
    protected void onConfirm(HoldMode mode) {
        // A disabled mode falls back to NUDGE instead of being committed
        if (mode.requiresCreative() && !BuildPermissions.canBuild(minecraft.player)) {
            mode = HoldMode.NUDGE;
        }
        FreePlacementController.setHoldMode(mode);
    }

    // Second row: shape type selection, only for stencil and shape fill
    @Override
    protected SelectableMode[] getSecondRow(HoldMode hoveredMode) {
        // A null result means no second row for any other hold mode.
        return (hoveredMode == HoldMode.STENCIL || hoveredMode == HoldMode.SHAPE_FILL)
                ? ShapeTypeOption.ALL : null;
    }

    @Override
    protected int getInitialSecondRowIndex() {
        // The second-row index is used as a ShapeType ordinal both here and in
        // onSecondRowSelected.
        return ShapeSettings.getShapeType().ordinal();
    }

    @Override
    protected void onSecondRowSelected(int index) {
        ShapeType[] types = ShapeType.values();
        // An out-of-range index is ignored, and the current shape type is kept.
        if (index >= 0 && index < types.length) {
            ShapeSettings.setShapeType(types[index]);
        }
    }

    @Override
    protected boolean isConfirmKeyRelease(int keyCode) {
        return KeyBindings.HOLD_PLACEMENT.matches(keyCode, 0);
    }
}
