// Stand-in for Minecraft's CeilingHangingSignBlock: a sign hanging under a block, turned in sixteenths of a circle.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * Survives only under a solid block; unlike Minecraft's, its states lack attached and waterlogged.
 */
public class CeilingHangingSignBlock extends SignBlock {
    public CeilingHangingSignBlock(WoodType type, Properties properties) {
        super(type, properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.ROTATION_16);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.getBlockState(pos.above()).isSolid();
    }
}
