/*
 * Registers the mod's five key mappings under one category and runs the client's per-tick input
 * and controller work. Four keys go through long-press wrappers, each given a 7-tick threshold
 * plus two callbacks: the first acts directly (cycle, toggle or short-press handler) and the
 * second opens a selection screen. The build-plane key is read directly. onClientTick must run
 * once per client tick: it steps the wrappers, drains build-plane presses, ticks the placement
 * controllers and cyclers, and finally saves the config if anything changed.
 */
package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.buildbetter.client.ui.BuildModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.HoldModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.PatternSubModeSelectionScreen;
import io.github.raldalio.buildbetter.client.ui.RandomBlockScreen;
import io.github.raldalio.maltcore.client.LongPressAction;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    /**
     * Threshold in client ticks; at the usual 20 ticks per second, 7 ticks is 0.35 seconds.
     */
    private static final int LONG_PRESS_TICKS = 7;
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("buildbetter", "keybinds")
    );

    public static final KeyMapping TOGGLE_PREVIEW = new KeyMapping(
            "key.buildbetter.toggle_preview",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B,
            CATEGORY
    );
    public static final KeyMapping HOLD_PLACEMENT = new KeyMapping(
            "key.buildbetter.hold_placement",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY
    );
    public static final KeyMapping TOGGLE_BUILD_PLANE = new KeyMapping(
            "key.buildbetter.toggle_build_plane",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            CATEGORY
    );

    public static final KeyMapping RANDOM_BLOCKS = new KeyMapping(
            "key.buildbetter.random_blocks",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            CATEGORY
    );

    public static final KeyMapping PATTERN_TOOL = new KeyMapping(
            "key.buildbetter.pattern_tool",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_P,
            CATEGORY
    );

    /**
     * Declared after the KeyMapping fields because static initializers run in order, and these
     * constructors need those mappings already non-null.
     */
    private static final LongPressAction TOGGLE_ACTION = new LongPressAction(TOGGLE_PREVIEW, LONG_PRESS_TICKS, PlacementManager::cycleMode, () -> Minecraft.getInstance().setScreenAndShow(new BuildModeSelectionScreen()));
    private static final LongPressAction HOLD_ACTION = new LongPressAction(HOLD_PLACEMENT, LONG_PRESS_TICKS, FreePlacementController::onHoldShortPress, () -> Minecraft.getInstance().setScreenAndShow(new HoldModeSelectionScreen()));
    private static final LongPressAction RANDOM_ACTION = new LongPressAction(RANDOM_BLOCKS, LONG_PRESS_TICKS, RandomBlockController::toggle, () -> Minecraft.getInstance().setScreenAndShow(new RandomBlockScreen()));
    private static final LongPressAction PATTERN_ACTION = new LongPressAction(PATTERN_TOOL, LONG_PRESS_TICKS, FreePlacementController::onPatternShortPress, () -> Minecraft.getInstance().setScreenAndShow(new PatternSubModeSelectionScreen()));


    public static void onClientTick() {
        // The key wrappers are stepped before the controllers below tick, so a press handled this
        // tick is already visible to them.
        TOGGLE_ACTION.tick();
        HOLD_ACTION.tick();
        RANDOM_ACTION.tick();
        PATTERN_ACTION.tick();

        // Loops until no click is left, so two presses queued in one tick toggle the plane twice.
        while (TOGGLE_BUILD_PLANE.consumeClick()) {
            BuildPlane.toggle(Minecraft.getInstance());
        }

        FreePlacementController.tick();
        FreePlacementController.getActiveController().tick();
        PlacementManager.onTick();
        BlockStateCycler.tick();
        PaintingVariantCycler.tick();

        // Throttle: only write the config file when a value actually changed.
        BuildBetterConfig.saveIfDirty();
    }
}
