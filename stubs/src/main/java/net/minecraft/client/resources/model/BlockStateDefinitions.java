// Stand-in for Minecraft's BlockStateDefinitions: the unregistered blocks whose states stand for item frames
// (plain or glowing, empty or holding a map) when their model is drawn.
package net.minecraft.client.resources.model;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateDefinitions {
    private static final BlockState[] ITEM_FRAME_STATES = new BlockState[4];

    static {
        for (int i = 0; i < 4; i++) {
            ITEM_FRAME_STATES[i] = new Block(Block.Properties.of()).defaultBlockState();
        }
    }

    public static BlockState getItemFrameFakeState(boolean glow, boolean map) {
        return ITEM_FRAME_STATES[(glow ? 2 : 0) + (map ? 1 : 0)];
    }
}
