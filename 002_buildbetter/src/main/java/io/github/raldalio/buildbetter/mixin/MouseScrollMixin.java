package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.BuildPlane;
import io.github.raldalio.buildbetter.client.FreePlacementController;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts scroll wheel input before Minecraft converts it to hotbar slot selection.
 * <p>
 * Uses {@code @Inject(HEAD, cancellable = true)} to cancel scroll handling
 * entirely when we handle it ourselves. When we don't handle it, the scroll
 * passes through to Minecraft's hotbar logic.
 * <ul>
 *   <li>Ctrl+Alt+Scroll adjusts the build plane level while it is active</li>
 *   <li>Otherwise the active controller decides whether it consumes the scroll</li>
 * </ul>
 */
@Mixin(MouseHandler.class)
public class MouseScrollMixin {

    /**
     * Intercept the scroll callback at the HEAD of
     * {@link MouseHandler#onScroll(long, double, double)} so we can cancel
     * it entirely when we handle the scroll ourselves.
     */
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true, remap = true)
    private void buildbetter$onScroll(long window, double scrollX, double scrollY,
                                       CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();

        // Only process when we're in-game and no screen is open
        if (mc.screen != null || mc.player == null) {
            return;
        }

        // Verify this is the correct window
        if (window != mc.getWindow().getWindow()) {
            // Scroll events from any other window are passed through untouched.
            return;
        }

        // Extract scroll direction (positive = up, negative = down)
        int scrollDir = (int) Math.signum(scrollY);
        // The signum call collapses any delta to one step, so 3.0 and 0.5 both become +1. A purely
        // horizontal scroll gives 0 and reaches vanilla.
        if (scrollDir == 0) {
            return;
        }

        // Get modifier keys
        boolean ctrlDown = Screen.hasControlDown();
        boolean altDown = Screen.hasAltDown();
        boolean shiftDown = Screen.hasShiftDown();

        // BuildPlane needs Ctrl+Alt+Scroll — dispatch before our controller
        if (ctrlDown && altDown && BuildPlane.isActive()) {
            BuildPlane.adjustLevel(scrollDir);
            ci.cancel();
            return;
        }

        // Let the active controller handle it; cancel only if it consumed the scroll
        if (FreePlacementController.getActiveController().onScroll(
                scrollDir, ctrlDown, altDown, shiftDown)) {
            // When the controller declines, the scroll is not cancelled and vanilla hotbar
            // selection runs as usual.
            ci.cancel();
        }
    }
}
