package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldModeController;

import net.minecraft.client.KeyboardHandler;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts arrow key and Page Up/Down presses for nudging.
 * <ul>
 *   <li>Arrow keys / Page Up / Page Down — nudge via the active controller</li>
 *   <li>Ctrl + the same keys — nudge all via the active controller</li>
 * </ul>
 * <p>
 * Injects at the head of {@code KeyboardHandler#keyPress} so it runs before
 * keybindings. Nudge input only fires while the active controller allows it
 * ({@link HoldModeController#canNudge()}).
 */
@Mixin(KeyboardHandler.class)
public class KeyInputMixin {

    /**
     * Intercept key presses while nudging is allowed.
     * <p>
     * Keys map to GLFW constants:
     * <ul>
     *   <li>LEFT = 263, RIGHT = 262, UP = 265, DOWN = 264</li>
     *   <li>PAGE_UP = 266, PAGE_DOWN = 267 (vertical nudge)</li>
     * </ul>
     */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true, remap = true)
    private void buildbetter$onKeyPress(long window, int key, int scancode,
                                         int action, int modifiers, CallbackInfo ci) {
        // Only process key press and repeat events, not releases
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_REPEAT) {
            // Releases are not cancelled, so vanilla still sees the key-up for every key,
            // including nudge keys.
            return;
        }

        HoldModeController controller = FreePlacementController.getActiveController();
        // Nudge keys only fire when the controller allows nudging
        if (!controller.canNudge()) {
            return;
        }

        // The modifiers value is a GLFW bitmask; testing only the Ctrl bit means Ctrl+Shift or
        // Ctrl+Alt also count as Ctrl.
        boolean ctrlDown = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;

        dispatchNudge(key, ctrlDown, controller, ci);
    }

    /**
     * Dispatches a nudge for arrow and Page Up/Down keys and cancels the key
     * event; any other key is let through untouched.
     */
    private void dispatchNudge(int key, boolean ctrlDown,
                               HoldModeController controller, CallbackInfo ci) {
        // Each key sets exactly one axis to ±1 and leaves the others at zero; for example, Page Up
        // yields (0, 0, 1).
        int right = 0, forward = 0, vertical = 0;

        switch (key) {
            // Horizontal / depth nudge (arrow keys)
            case GLFW.GLFW_KEY_RIGHT -> { right = 1; }
            case GLFW.GLFW_KEY_LEFT -> { right = -1; }
            case GLFW.GLFW_KEY_UP -> { forward = 1; }
            case GLFW.GLFW_KEY_DOWN -> { forward = -1; }

            // Vertical nudge (Page Up/Down)
            case GLFW.GLFW_KEY_PAGE_UP -> { vertical = 1; }
            case GLFW.GLFW_KEY_PAGE_DOWN -> { vertical = -1; }

            // Any other key: let it through
            default -> {
                // Returning without cancelling keeps vanilla behaviour for every other key, even
                // while nudging is allowed.
                return;
            }
        }

        // Ctrl + key nudges all at once
        if (ctrlDown) {
            controller.nudgeAll(right, forward, vertical);
        } else {
            controller.nudge(right, forward, vertical);
        }

        // This is reached only for the six nudge keys. Cancelling stops vanilla keybindings from
        // also reacting to them.
        ci.cancel();
    }
}
