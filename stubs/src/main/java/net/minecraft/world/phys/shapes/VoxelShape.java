// Stand-in for Minecraft's VoxelShape: a block's collision shape, either the full cube or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    public static final VoxelShape BLOCK = new VoxelShape(true);
    public static final VoxelShape EMPTY = new VoxelShape(false);

    private final boolean full;

    private VoxelShape(boolean full) {
        this.full = full;
    }

    /** Where the segment enters the shape placed at the position, or null if it misses. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        if (!full) {
            return null;
        }
        Level single = new Level() {
            @Override
            public BlockState getBlockState(BlockPos at) {
                return (at.equals(pos) ? Blocks.STONE : Blocks.AIR).defaultBlockState();
            }
        };
        BlockHitResult hit = single.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        return hit.getType() == BlockHitResult.Type.MISS ? null : hit;
    }
}
