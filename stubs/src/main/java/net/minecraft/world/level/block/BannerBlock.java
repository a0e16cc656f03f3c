// Stand-in for Minecraft's BannerBlock: a standing banner, turned in sixteenths of a circle.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class BannerBlock extends AbstractBannerBlock {
    public BannerBlock(DyeColor color, Properties properties) {
        super(color, properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.ROTATION_16);
    }
}
