/*
 * Plugs the placement mode list into the shared selection screen. It opens with PlacementManager's
 * current mode highlighted, and when the preview toggle key is released the chosen mode is written
 * back through PlacementManager.setMode.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.PlacementManager;
import io.github.raldalio.buildbetter.client.PlacementMode;

import net.minecraft.network.chat.Component;

/**
 * Selection screen for placement modes.
 * The chosen mode is committed when the preview toggle key is released.
 */
public class BuildModeSelectionScreen extends AbstractModeSelectionScreen<PlacementMode> {

    private static final Component TITLE_TEXT = Component.translatable("buildbetter.mode_select.title");

    public BuildModeSelectionScreen() {
        super(PlacementManager.getMode());
    }

    @Override
    protected PlacementMode[] getModes() {
        return PlacementMode.values();
    }

    @Override
    protected Component getTitleText() {
        return TITLE_TEXT;
    }

    @Override
    protected void onConfirm(PlacementMode mode) {
        PlacementManager.setMode(mode);
    }

    @Override
    protected boolean isConfirmKeyRelease(int keyCode) {
        // Passing 0 as the scan code leaves the match to the key code alone.
        return KeyBindings.TOGGLE_PREVIEW.matches(keyCode, 0);
    }
}
