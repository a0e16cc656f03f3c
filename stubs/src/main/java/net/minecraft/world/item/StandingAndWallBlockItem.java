// Stand-in for Minecraft's StandingAndWallBlockItem: places the wall form of a block against a side where it can
// stand there, else the standing form (torches).
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StandingAndWallBlockItem extends BlockItem {
    private final Block wallBlock;
    private final Direction attachmentDirection;

    public StandingAndWallBlockItem(Block block, Block wallBlock, Direction attachmentDirection) {
        super(block);
        this.wallBlock = wallBlock;
        this.attachmentDirection = attachmentDirection;
        BY_BLOCK.putIfAbsent(wallBlock, this);
    }

    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        if (context.getClickedFace() != attachmentDirection.getOpposite()) {
            BlockState wall = wallBlock.getStateForPlacement(context);
            if (wall != null && canPlace(context, wall)) {
                return wall;
            }
        }
        BlockState standing = getBlock().getStateForPlacement(context);
        return standing != null && canPlace(context, standing) ? standing : null;
    }
}
