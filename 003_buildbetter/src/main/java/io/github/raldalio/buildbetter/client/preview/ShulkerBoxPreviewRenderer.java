package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block preview renderer for shulker boxes of every colour, drawn from their block model.
 */
public class ShulkerBoxPreviewRenderer extends DefaultBlockPreviewRenderer {

    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof ShulkerBoxBlock;
    }
}
