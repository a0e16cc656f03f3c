package io.github.raldalio.buildbetter.client.preview;

import net.minecraft.world.level.block.AbstractSkullBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block preview renderer for skulls and mob heads, standing or on a wall, drawn from their block model.
 */
public class SkullPreviewRenderer extends DefaultBlockPreviewRenderer {

    /**
     * Claims every skull block, standing or wall-mounted; drawing is inherited unchanged.
     */
    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof AbstractSkullBlock;
    }
}
