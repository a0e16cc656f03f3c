// Stand-in for Minecraft's WallHangingSignBlock: a hanging sign on a bracket out of a wall, facing along the wall.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

public class WallHangingSignBlock extends SignBlock {
    public WallHangingSignBlock(WoodType type, Properties properties) {
        super(type, properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    /** Whether a side block holds the bracket: the block to its left or right along the wall is solid. */
    public boolean canPlace(BlockState state, LevelReader level, BlockPos pos) {
        Direction along = state.getValue(BlockStateProperties.HORIZONTAL_FACING).getClockWise();
        return level.getBlockState(pos.relative(along)).isSolid() || level.getBlockState(pos.relative(along.getOpposite())).isSolid();
    }
}
