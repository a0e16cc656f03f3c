// Stand-in for Minecraft's FallingBlock: a block that falls when nothing holds it up (sand, gravel).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }

    /** Whether a falling block passes through this state. */
    public static boolean isFree(BlockState state) {
        return state.isAir() || state.canBeReplaced();
    }
}
