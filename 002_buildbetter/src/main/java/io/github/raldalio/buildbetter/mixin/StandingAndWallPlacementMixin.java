/*
 * Rewrites the placement state that StandingAndWallBlockItem computes, swapping it for
 * BlockStateCycler.applyOverrides' result whenever BlockStateCycler.hasOverrides reports active
 * overrides.
 */
package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.BlockStateCycler;

import net.minecraft.world.item.StandingAndWallBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Same placement-state override mixin as {@link PlacementStateMixin} but
 * targeting {@link StandingAndWallBlockItem}, which overrides
 * {@code getPlacementState} itself.
 */
@Mixin(StandingAndWallBlockItem.class)
public class StandingAndWallPlacementMixin {

    /**
     * Injecting at RETURN makes the vanilla result readable through cir, and cancellable is what
     * permits setReturnValue to replace it.
     */
    @Inject(method = "getPlacementState", at = @At("RETURN"), cancellable = true,
            remap = true)
    private void buildbetter$applyOverrides(BlockPlaceContext ctx,
                                             CallbackInfoReturnable<BlockState> cir) {
        BlockState original = cir.getReturnValue();
        // A null state means vanilla refused the placement, so it is passed on untouched and
        // overrides never turn a refused placement into an allowed one.
        if (original != null && BlockStateCycler.hasOverrides()) {
            cir.setReturnValue(BlockStateCycler.applyOverrides(original));
        }
    }
}
