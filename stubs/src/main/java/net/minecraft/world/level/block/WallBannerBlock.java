// Stand-in for Minecraft's WallBannerBlock: a banner hung on a wall, facing out of it.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class WallBannerBlock extends AbstractBannerBlock {
    public WallBannerBlock(DyeColor color, Properties properties) {
        super(color, properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
    }
}
