// Stand-in for Minecraft's LevelReader: reads block states by position and whether a block would overlap anyone.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context);
}
