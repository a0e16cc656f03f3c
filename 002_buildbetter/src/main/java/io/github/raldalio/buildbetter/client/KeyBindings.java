/*
 * Registers five key mappings under one category and wraps four of them in long-press actions,
 * where a tap runs a short action and holding past a threshold opens a selection screen.
 * onClientTick advances those actions, drains clicks of the remaining build-plane key, ticks the
 * placement subsystems in a fixed order, and finally saves the config if it is dirty.
 */
package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.ui.BuildModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.HoldModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.PatternSubModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.RandomBlockScreen;
import io.github.raldalio.maltcore.client.LongPressAction;
import io.github.raldalio.maltcore.client.MaltKeys;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {

    /**
     * Shared threshold for all four long-press actions; if counted in client ticks at 20 per
     * second, 7 ticks is 0.35 seconds.
     */
    private static final int LONG_PRESS_TICKS = 7;

    private static final MaltKeys.KeyCategory CATEGORY =
            MaltKeys.category("buildbetter", "keybinds", "key.categories.buildbetter");

    /** Short: cycle preview mode. Long: open {@link BuildModeSelectionScreen}. */
    public static final KeyMapping TOGGLE_PREVIEW = MaltKeys.create(
            "key.buildbetter.toggle_preview", GLFW.GLFW_KEY_B, CATEGORY);

    /** Short: hold/release block in preview. Starts in NUDGE mode. Long: open {@link HoldModeSelectionScreen}. */
    public static final KeyMapping HOLD_PLACEMENT = MaltKeys.create(
            "key.buildbetter.hold_placement", GLFW.GLFW_KEY_H, CATEGORY);

    /**
     * Has no long-press action; its clicks are drained directly in onClientTick.
     */
    public static final KeyMapping TOGGLE_BUILD_PLANE = MaltKeys.create(
            "key.buildbetter.toggle_build_plane", GLFW.GLFW_KEY_J, CATEGORY);

    /** Short: toggle random-blocks mode. Long: open {@link RandomBlockScreen}. */
    public static final KeyMapping RANDOM_BLOCKS = MaltKeys.create(
            "key.buildbetter.random_blocks", GLFW.GLFW_KEY_R, CATEGORY);

    /** Short: activate pattern tool. Long: open {@link PatternSubModeSelectionScreen}. */
    public static final KeyMapping PATTERN_TOOL = MaltKeys.create(
            "key.buildbetter.pattern_tool", GLFW.GLFW_KEY_P, CATEGORY);

    // ── Long-press tracking ──────────────────────────────────────────────────

    private static final LongPressAction TOGGLE_ACTION = new LongPressAction(
            TOGGLE_PREVIEW, LONG_PRESS_TICKS,
            PlacementManager::cycleMode,
            () -> Minecraft.getInstance().setScreen(new BuildModeSelectionScreen()));

    /**
     * A tap goes through onHoldShortPress, which clears pattern focus before activating the active
     * controller.
     */
    private static final LongPressAction HOLD_ACTION = new LongPressAction(
            HOLD_PLACEMENT, LONG_PRESS_TICKS,
            FreePlacementController::onHoldShortPress,
            () -> Minecraft.getInstance().setScreen(new HoldModeSelectionScreen()));

    private static final LongPressAction RANDOM_ACTION = new LongPressAction(
            RANDOM_BLOCKS, LONG_PRESS_TICKS,
            RandomBlockController::toggle,
            () -> Minecraft.getInstance().setScreen(new RandomBlockScreen()));

    /**
     * A tap goes through onPatternShortPress, which sets pattern focus so the pattern controller
     * becomes the active one before it is activated.
     */
    private static final LongPressAction PATTERN_ACTION = new LongPressAction(
            PATTERN_TOOL, LONG_PRESS_TICKS,
            FreePlacementController::onPatternShortPress,
            () -> Minecraft.getInstance().setScreen(new PatternSubModeSelectionScreen()));

    // ────────────────────────────────────────────────────────────────────────

    public static void onClientTick() {
        // Key actions run before the controllers tick, so a mode switch or activation made by a
        // key this tick is seen by the controller updates further down.
        TOGGLE_ACTION.tick();
        HOLD_ACTION.tick();
        RANDOM_ACTION.tick();
        PATTERN_ACTION.tick();

        // The loop drains every queued click, so two presses landing in one tick toggle the plane
        // twice.
        while (TOGGLE_BUILD_PLANE.consumeClick()) {
            BuildPlane.toggle(Minecraft.getInstance());
        }

        // Runs before the active controller's tick and may release the nudge hold first, for
        // example when a screen opened or the main-hand item changed.
        FreePlacementController.tick();
        // The controller is looked up again here, so it reflects any focus or mode change made by
        // the key actions above.
        FreePlacementController.getActiveController().tick();
        PlacementManager.onTick();
        BlockStateCycler.tick();
        PaintingVariantCycler.tick();

        // Saving comes last so config changes from any earlier step in this tick are written in
        // the same tick.
        BuildBetterConfig.saveIfDirty();
    }
}
