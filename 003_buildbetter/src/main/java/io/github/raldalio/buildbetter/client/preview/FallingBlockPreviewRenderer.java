/*
 * Previews sand-like falling blocks where they would come to rest, reusing the default block
 * preview and only replacing the target position when the block below would not hold the placed
 * block.
 */
package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Renderer for falling blocks (sand, gravel, and variants).
 * Calculates landing position and renders at the final landed position.
 */
public class FallingBlockPreviewRenderer extends DefaultBlockPreviewRenderer {

    @Override
    public boolean canRender(BlockState blockState) {
        return blockState.getBlock() instanceof FallingBlock;
    }

    @Override
    public @Nullable PlacementAdjustment adjustPlacement(BlockState blockState, BlockPos placePos,
            BlockHitResult hit, InteractionHand hand, Minecraft mc) {
        // If FallingBlock.isFree reports the block below as not free, the block would stay where
        // placed, so null is returned and no adjustment is made.
        if (!FallingBlock.isFree(mc.level.getBlockState(placePos.below()))) {
            return null;
        }
        BlockPos landingPos = PreviewRenderUtils.findLandingPos(mc.level, placePos);
        // Passes the landing position together with the unchanged block state and the original
        // clicked placePos.
        return new PlacementAdjustment(landingPos, blockState, placePos);
    }

}
