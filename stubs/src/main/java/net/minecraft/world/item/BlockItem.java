// Stand-in for Minecraft's BlockItem: the item that places a block, in the state the block chooses for the context
// if it can stand there and no one is in the way.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** Places the block for the context: what using the item on a block does. */
    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace()) {
            return InteractionResult.FAIL;
        }
        BlockState state = getPlacementState(context);
        if (state == null || !context.getLevel().setBlock(context.getClickedPos(), state, Block.UPDATE_ALL)) {
            return InteractionResult.FAIL;
        }
        if (!context.getPlayer().isCreative()) {
            context.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }

    protected BlockState getPlacementState(BlockPlaceContext context) {
        BlockState state = block.getStateForPlacement(context);
        return state != null && canPlace(context, state) ? state : null;
    }

    protected boolean canPlace(BlockPlaceContext context, BlockState state) {
        return state.canSurvive(context.getLevel(), context.getClickedPos())
                && context.getLevel().isUnobstructed(state, context.getClickedPos(), null);
    }
}
