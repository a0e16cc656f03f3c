/*
 * Hooks Minecraft's use and attack entry points so placement code can veto or follow vanilla
 * actions. Item use is cancelled at its start when PlacementManager asks, and PlacementManager is
 * notified after startUseItem returns. Attacks go through the active hold-mode controller, which
 * can suppress them or take them as its own action.
 */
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

@Mixin(Minecraft.class)
public class UseItemMixin {

    @Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onStartUseItem(CallbackInfo ci) {
        if (PlacementManager.shouldCancelPlacement()) {
            ci.cancel();
        }
    }

    @Inject(method = "startUseItem", at = @At("RETURN"), remap = false)
    private void buildbetter$afterStartUseItem(CallbackInfo ci) {
        PlacementManager.afterVanillaPlacement();
    }

    @Inject(method = "startAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onStartAttack(CallbackInfoReturnable<Boolean> cir) {
        HoldModeController controller = FreePlacementController.getActiveController();
        if (controller.shouldSuppressAttack()) {
            // Returning false from startAttack reports that no attack happened; suppression wins
            // before onAttack is asked.
            cir.setReturnValue(false);
            return;
        }
        // onAttack returning true means the controller took the click, so the vanilla attack is
        // skipped.
        if (controller.onAttack()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true, remap = false)
    private void buildbetter$onContinueAttack(boolean leftClick, CallbackInfo ci) {
        HoldModeController controller = FreePlacementController.getActiveController();
        // continueAttack is the held-button path; cancelling it while the controller is active
        // stops holding the button from continuing vanilla attacking or breaking.
        if (controller.shouldSuppressAttack() || controller.isActive()) {
            ci.cancel();
        }
    }
}
