package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.mixin.BlockItemAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Resolves what blockstate the held item *would* place, given a world position,
 * without going through {@code BlockItem.place} (which immediately mutates the world). */
public final class BlockPlacementResolver {
    private BlockPlacementResolver() {}

    /**
     * Builds a synthetic {@link BlockPlaceContext} that clicks the top face of the block
     * below {@code pos}, then asks the held BlockItem for the placement blockstate.
     * Returns the block's default state if the item returns {@code null}.
     */
    public static BlockState resolvePlacementState(Minecraft mc, BlockItem blockItem,
                                                   ItemStack itemStack, BlockPos pos) {
        // Pretends the player clicked the top face of the block below pos, aimed at that block's
        // centre, so placement logic puts the block at pos itself.
        BlockHitResult syntheticHit = new BlockHitResult(
                Vec3.atCenterOf(pos.below()),
                Direction.UP,
                pos.below(),
                false);
        BlockPlaceContext ctx = new BlockPlaceContext(mc.player, InteractionHand.MAIN_HAND,
                itemStack, syntheticHit);
        // Calls the placement-state hook through the accessor, so the state is computed without
        // placing the block or using the item.
        BlockState state = ((BlockItemAccessor) blockItem).invokeGetPlacementState(ctx);
        // A null state falls back to the block's default state, so callers never get null.
        return state != null ? state : blockItem.getBlock().defaultBlockState();
    }
}
