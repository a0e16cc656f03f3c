/*
 * Intercepts key presses before the game handles them and turns arrow and page keys into nudges of
 * the active hold-mode controller's placement. Key releases, and controllers that report they
 * cannot nudge, pass straight through untouched. A recognised nudge key is consumed by cancelling
 * the callback, so the game never acts on it as well.
 */
package io.github.raldalio.buildbetter.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldModeController;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class KeyInputMixin {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onKeyPress(long window, int action, KeyEvent keyEvent,
                                        CallbackInfo ci) {
        // Only press and repeat events count, so holding a key keeps repeating the nudge while
        // releasing it does nothing.
        if (action != InputConstants.PRESS && action != InputConstants.REPEAT) {
            return;
        }

        HoldModeController controller = FreePlacementController.getActiveController();
        if (!controller.canNudge()) {
            return;
        }

        // MOD_CONTROL covers both control modifier bits
        boolean ctrl = (keyEvent.modifiers() & InputConstants.MOD_CONTROL) != 0;
        // Ctrl picks nudgeAll instead of nudge; the controller decides which placements each one
        // moves.
        dispatchNudge(keyEvent.key(), ctrl, controller, ci);
    }

    private void dispatchNudge(int key, boolean ctrl, HoldModeController controller,
                                CallbackInfo ci) {
        int right = 0, forward = 0, up = 0;

        // Key codes mapped onto the right/forward/up nudge axes
        switch (key) {
            case InputConstants.KEY_RIGHT -> right = 1;
            case InputConstants.KEY_LEFT -> right = -1;
            case InputConstants.KEY_UP -> forward = 1;
            case InputConstants.KEY_DOWN -> forward = -1;
            case InputConstants.KEY_PAGEUP -> up = 1;
            case InputConstants.KEY_PAGEDOWN -> up = -1;
            // Any other key returns before the cancel, so normal key handling stays intact.
            default -> { return; }
        }

        if (ctrl) {
            controller.nudgeAll(right, forward, up);
        } else {
            controller.nudge(right, forward, up);
        }
        // Cancelling keeps, for example, an arrow or page key from also reaching vanilla key
        // handling.
        ci.cancel();
    }
}
