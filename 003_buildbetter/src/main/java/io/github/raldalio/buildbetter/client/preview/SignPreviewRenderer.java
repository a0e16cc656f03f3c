package io.github.raldalio.buildbetter.client.preview;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block preview renderer for standing and wall signs. Aimed at the side of a block,
 * the preview shows the wall sign of the same wood.
 */
public class SignPreviewRenderer extends DefaultBlockPreviewRenderer {

    private final Map<Block, Block> wallSignCache = new HashMap<>();

    /** Finds the matching wall sign for a standing sign via wood type comparison. */
    private Block getWallSignBlock(StandingSignBlock signBlock) {
        return PreviewRenderUtils.findWallVariant(signBlock, WallSignBlock.class,
                (standing, wall) -> ((SignBlock) wall).type() == ((SignBlock) standing).type(),
                wallSignCache);
    }

    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        if (blockItem.getBlock() instanceof StandingSignBlock signBlock
                && ctx.getClickedFace().getAxis().isHorizontal()) {
            Block wallBlock = getWallSignBlock(signBlock);
            if (wallBlock != null) {
                BlockState wallState = wallBlock.getStateForPlacement(ctx);
                if (wallState != null) {
                    return wallState;
                }
            }
        }
        return currentState;
    }

    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof StandingSignBlock || state.getBlock() instanceof WallSignBlock;
    }
}
