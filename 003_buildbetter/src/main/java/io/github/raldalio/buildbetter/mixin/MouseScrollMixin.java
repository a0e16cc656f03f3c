/*
 * Intercepts mouse scrolling before vanilla handling and routes it to build-plane or
 * placement-controller adjustments. Scrolls while a screen is open, with no player, or from
 * another window are left alone. Ctrl+Alt with an active build plane changes the plane level;
 * otherwise the active controller decides, and the scroll is consumed only when it returns true.
 */
package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.BuildPlane;
import io.github.raldalio.buildbetter.client.FreePlacementController;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseScrollMixin {

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onScroll(long window, double scrollX, double scrollY,
                                      CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();

        if (mc.gui.screen() != null || mc.player == null) {
            return;
        }
        if (window != mc.getWindow().handle()) {
            return;
        }

        // Only the sign of scrollY matters: 2.5 becomes 1 and -0.3 becomes -1, while pure
        // horizontal scrolling (scrollY 0) is ignored.
        int direction = scrollY > 0 ? 1 : scrollY < 0 ? -1 : 0;
        if (direction == 0) {
            return;
        }

        boolean ctrl = mc.hasControlDown();
        boolean alt = mc.hasAltDown();
        boolean shift = mc.hasShiftDown();

        // Ctrl+Alt+Scroll: adjust build plane level
        if (ctrl && alt && BuildPlane.isActive()) {
            BuildPlane.adjustLevel(direction);
            ci.cancel();
            return;
        }

        var controller = FreePlacementController.getActiveController();
        if (controller.onScroll(direction, ctrl, alt, shift)) {
            ci.cancel();
        }
    }
}
