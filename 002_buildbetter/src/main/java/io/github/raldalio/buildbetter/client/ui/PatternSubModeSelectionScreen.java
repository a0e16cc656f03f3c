/*
 * Offers the pattern sub-modes in the shared selection screen, opening on the session's current
 * sub-mode and confirming when the pattern tool key is released.
 */
package io.github.raldalio.buildbetter.client.ui;

import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.pattern.PatternController;
import io.github.raldalio.buildbetter.client.pattern.PatternSubMode;

import net.minecraft.network.chat.Component;

/**
 * Selection screen for pattern sub-modes.
 * Confirming a mode commits it and enables pattern focus.
 */
public class PatternSubModeSelectionScreen extends AbstractModeSelectionScreen<PatternSubMode> {

    private static final Component TITLE_TEXT = Component.translatable("buildbetter.patternmode_select.title");

    public PatternSubModeSelectionScreen() {
        super(ClientSession.get().pattern().getSubMode());
    }

    @Override
    protected PatternSubMode[] getModes() {
        return PatternSubMode.values();
    }

    @Override
    protected Component getTitleText() {
        return TITLE_TEXT;
    }

    @Override
    protected void onConfirm(PatternSubMode mode) {
        PatternController.setSubMode(mode);
        // Turning on pattern focus makes the placement HUD show the pattern line instead of the
        // hold mode line, so picking a sub-mode also changes what the HUD reports.
        FreePlacementController.setPatternFocused(true);
    }

    @Override
    protected boolean isConfirmKeyRelease(int keyCode) {
        // Scan code 0 means only the key code decides the match.
        return KeyBindings.PATTERN_TOOL.matches(keyCode, 0);
    }
}
