/*
 * Intercepts key presses at the start of KeyboardHandler.keyPress so the arrow and page keys move
 * a held placement instead of reaching the game. Press and repeat events first check the active
 * controller's canNudge. The key is then mapped to a one-step offset on the right, forward or up
 * axis. Ctrl sends the offset to nudgeAll, otherwise to nudge, and the event is cancelled so the
 * game's own handling never sees it.
 */
package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldModeController;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyInputMixin {

    /**
     * Injecting at HEAD with cancellable = true lets ci.cancel() in dispatchNudge skip the rest of
     * keyPress.
     */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onKeyPress(long window, int action,
                                         KeyEvent keyEvent, CallbackInfo ci) {
        // Only handle press (1) and repeat (2) — ignore release (0)
        if (action != GLFW.GLFW_PRESS && action != GLFW.GLFW_REPEAT) return;

        HoldModeController controller = FreePlacementController.getActiveController();
        // Returning without cancelling leaves the key to normal game handling.
        if (!controller.canNudge()) return;

        // Ctrl is read from the window's live GLFW key state rather than from keyEvent, and either
        // the left or the right Control key counts.
        boolean ctrl = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;

        dispatchNudge(keyEvent.key(), ctrl, controller, ci);
    }

    private void dispatchNudge(int key, boolean ctrl, HoldModeController controller, CallbackInfo ci) {
        // Each recognised key sets exactly one axis and leaves the others at zero, so PAGE_DOWN
        // gives (0, 0, -1).
        int dRight = 0, dForward = 0, dUp = 0;
        switch (key) {
            case GLFW.GLFW_KEY_RIGHT    -> dRight   =  1;
            case GLFW.GLFW_KEY_LEFT     -> dRight   = -1;
            case GLFW.GLFW_KEY_UP       -> dForward =  1;
            case GLFW.GLFW_KEY_DOWN     -> dForward = -1;
            case GLFW.GLFW_KEY_PAGE_UP  -> dUp      =  1;
            case GLFW.GLFW_KEY_PAGE_DOWN-> dUp      = -1;
            // Unmapped keys return before cancel, so they reach the game unchanged.
            default -> { return; }
        }

        if (ctrl) controller.nudgeAll(dRight, dForward, dUp);
        else      controller.nudge(dRight, dForward, dUp);
        ci.cancel();
    }
}
