/*
 * Applies the same override step at the return of StandingAndWallBlockItem's own
 * getPlacementState, replacing a non-null state with the result of BlockStateCycler.applyOverrides
 * whenever overrides exist. Null states and the no-override case pass through unchanged, exactly
 * as in the matching BlockItem hook.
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

@Mixin(StandingAndWallBlockItem.class)
public class StandingAndWallPlacementMixin {

    @Inject(method = "getPlacementState", at = @At("RETURN"), cancellable = true, remap = false)
    private void buildbetter$applyOverrides(BlockPlaceContext ctx,
                                            CallbackInfoReturnable<BlockState> cir) {
        BlockState state = cir.getReturnValue();
        if (state != null && BlockStateCycler.hasOverrides()) {
            cir.setReturnValue(BlockStateCycler.applyOverrides(state));
        }
    }
}
