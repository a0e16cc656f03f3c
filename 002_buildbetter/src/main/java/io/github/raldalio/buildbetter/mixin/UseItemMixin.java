package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.HoldModeController;
import io.github.raldalio.buildbetter.client.PlacementManager;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts the right-click / place-item action and the attack actions.
 * <ol>
 *   <li>Cancel the item use when PlacementManager says so</li>
 *   <li>After each item use, notify PlacementManager</li>
 *   <li>Let the active hold-mode controller suppress or consume LMB attacks</li>
 * </ol>
 */
@Mixin(Minecraft.class)
public class UseItemMixin {

    /**
     * Cancelling at HEAD skips the whole vanilla use-item path.
     */
    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true, remap = true)
    private void buildbetter$onStartUseItem(CallbackInfo ci) {
        if (PlacementManager.shouldCancelPlacement()) {
            ci.cancel();
        }
    }

    /**
     * PlacementManager is notified when the vanilla method returns.
     */
    @Inject(method = "startUseItem", at = @At("RETURN"), remap = true)
    private void buildbetter$afterStartUseItem(CallbackInfo ci) {
        PlacementManager.afterVanillaPlacement();
    }

    /**
     * LMB press: the active controller may suppress the attack or consume it.
     * <p>
     * {@link HoldModeController#shouldSuppressAttack()} is checked first, then
     * {@link HoldModeController#onAttack()}; in either case the attack is cancelled.
     */
    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true, remap = true)
    private void buildbetter$onStartAttack(CallbackInfoReturnable<Boolean> cir) {
        HoldModeController controller = FreePlacementController.getActiveController();

        // Controller wants the attack suppressed
        if (controller.shouldSuppressAttack()) {
            // Setting a return value also cancels, so no vanilla attack code runs once the
            // controller asks for suppression.
            cir.setReturnValue(false);
            return;
        }

        // Let the controller handle the attack
        if (controller.onAttack()) {
            // The controller consumed the press, so the vanilla attack is skipped.
            cir.setReturnValue(false);
        }
        // If onAttack() returned false, let the attack through
    }

    /**
     * Prevent continuous attack (held LMB) from interfering during hold mode.
     */
    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true, remap = true)
    private void buildbetter$onContinueAttack(boolean leftClick, CallbackInfo ci) {
        HoldModeController controller = FreePlacementController.getActiveController();

        // Held-LMB attacks are blocked whenever the controller is active, not only when it
        // suppresses attacks. Holding the button therefore cannot keep attacking during hold mode
        // even if the initial press got through.
        if (controller.shouldSuppressAttack() || controller.isActive()) {
            ci.cancel();
        }
    }
}
