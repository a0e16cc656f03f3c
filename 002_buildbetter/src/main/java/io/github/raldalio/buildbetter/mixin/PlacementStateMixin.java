package io.github.raldalio.buildbetter.mixin;

import io.github.raldalio.buildbetter.client.BlockStateCycler;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts {@link BlockItem#getPlacementState} to apply Buildbetter's block
 * state overrides directly into the placement state computation.
 */
@Mixin(BlockItem.class)
public class PlacementStateMixin {

    /**
     * After the default placement state is computed, apply Buildbetter overrides.
     * If no overrides are active, the state is left unchanged.
     */
    @Inject(method = "getPlacementState", at = @At("RETURN"), cancellable = true,
            remap = true)
    private void buildbetter$applyOverrides(BlockPlaceContext ctx,
                                              CallbackInfoReturnable<BlockState> cir) {
        // The hook runs at RETURN, so it sees vanilla's computed state.
        BlockState original = cir.getReturnValue();
        // A null result means vanilla refused the placement. It stays null, so overrides can never
        // turn a refused placement into a valid one.
        if (original != null && BlockStateCycler.hasOverrides()) {
            cir.setReturnValue(BlockStateCycler.applyOverrides(original));
        }
    }
}
