package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Block preview renderer for scaffolding. Aimed at scaffolding, the placement moves to the
 * end of its column or row as the scaffolding item does: upwards, away from the player when
 * the top is clicked, or out of the clicked face while sneaking.
 */
public class ScaffoldingPreviewRenderer extends DefaultBlockPreviewRenderer {

    /** How far scaffolding reaches sideways from the clicked one. */
    private static final int MAX_HORIZONTAL_DISTANCE = 7;

    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof ScaffoldingBlock;
    }

    @Override
    public @Nullable PlacementAdjustment adjustPlacement(BlockState state, BlockPos placePos,
            BlockHitResult blockHit, InteractionHand hand, Minecraft mc) {
        BlockPos clickedPos = blockHit.getBlockPos();
        if (!mc.level.getBlockState(clickedPos).is(state.getBlock())) {
            return null;
        }
        Direction face = blockHit.getDirection();
        Direction direction;
        if (mc.player.isShiftKeyDown()) {
            direction = blockHit.isInside() ? face.getOpposite() : face;
        } else {
            direction = face == Direction.UP ? mc.player.getDirection() : Direction.UP;
        }
        BlockPos pos = clickedPos.relative(direction);
        int distance = 0;
        while (distance < MAX_HORIZONTAL_DISTANCE && mc.level.isInWorldBounds(pos)) {
            BlockState there = mc.level.getBlockState(pos);
            if (!there.is(state.getBlock())) {
                return there.canBeReplaced() ? new PlacementAdjustment(pos, state) : PlacementAdjustment.CANCEL;
            }
            pos = pos.relative(direction);
            if (direction.getAxis().isHorizontal()) {
                distance++;
            }
        }
        return PlacementAdjustment.CANCEL;
    }
}
