// Stand-in for Minecraft's WallTorchBlock: a torch on the side of a block, facing away from it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class WallTorchBlock extends Block {
    public WallTorchBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return facingOutOfClickedSide(defaultBlockState(), context);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return solidBehind(state, level, pos);
    }

    /** The state facing out of the clicked side, for a block hung on a wall; none on a top or bottom face. */
    static BlockState facingOutOfClickedSide(BlockState state, BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        return face.getAxis().isHorizontal() ? state.setValue(BlockStateProperties.HORIZONTAL_FACING, face) : null;
    }

    /** Whether the block a wall-hung state hangs on, behind it, is solid. */
    static boolean solidBehind(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return level.getBlockState(pos.relative(facing.getOpposite())).isSolid();
    }
}
