package io.github.raldalio.buildbetter.mixin;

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
        if (action != 1 && action != -1) {
            return;
        }

        HoldModeController controller = FreePlacementController.getActiveController();
        if (!controller.canNudge()) {
            return;
        }

        // 0xc0 covers both control modifier bits
        boolean ctrl = (keyEvent.modifiers() & 0xc0) != 0;
        dispatchNudge(keyEvent.key(), ctrl, controller, ci);
    }

    private void dispatchNudge(int key, boolean ctrl, HoldModeController controller,
                                CallbackInfo ci) {
        int right = 0, forward = 0, up = 0;

        // Raw key codes mapped onto the right/forward/up nudge axes
        switch (key) {
            case 79 -> right = 1;
            case 80 -> right = -1;
            case 82 -> forward = 1;
            case 81 -> forward = -1;
            case 75 -> up = 1;
            case 78 -> up = -1;
            default -> { return; }
        }

        if (ctrl) {
            controller.nudgeAll(right, forward, up);
        } else {
            controller.nudge(right, forward, up);
        }
        ci.cancel();
    }
}
