package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.preview.BlockPreviewRenderer;
import io.github.raldalio.buildbetter.mixin.BlockItemAccessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Both entry points share resolveState and differ only in how they treat a null result.
 */
public final class PlacementStateResolver {

    private PlacementStateResolver() {}

    /**
     * Computes the block state for placement at the targeted position,
     * including per-renderer state adjustments.
     *
     * @return the resolved block state, or {@code null} if no state could be resolved
     */
    public static BlockState resolve(BlockItem blockItem, BlockHitResult blockHit,
                                     Minecraft mc, InteractionHand hand,
                                     List<BlockPreviewRenderer> renderers) {
        // Cycler overrides apply only to a resolved state. Null passes through so the caller can
        // show the invalid-placement icon.
        BlockState state = resolveState(blockItem, blockHit, mc, hand, renderers);
        if (state != null) {
            BlockStateCycler.updateResolvedBlock(state.getBlock());
            state = BlockStateCycler.applyOverrides(state);
        }
        return state;
    }

    /**
     * Computes the block state for a position override placement.
     * Falls back to the block's default state if no state could be resolved.
     */
    public static BlockState resolveForOverride(BlockItem blockItem, BlockHitResult blockHit,
                                                 Minecraft mc, InteractionHand hand,
                                                 List<BlockPreviewRenderer> renderers) {
        BlockState state = resolveState(blockItem, blockHit, mc, hand, renderers);
        // The override path always falls back to the default state, so callers get a state to test
        // for survival.
        if (state == null) {
            state = blockItem.getBlock().defaultBlockState();
        }
        BlockStateCycler.updateResolvedBlock(state.getBlock());
        return BlockStateCycler.applyOverrides(state);
    }

    /**
     * Shared core: creates a {@link BlockPlaceContext}, calls {@code getPlacementState}
     * and {@code adjustPlacementState}. Returns {@code null} when any step throws or
     * yields no state.
     */
    private static BlockState resolveState(BlockItem blockItem, BlockHitResult blockHit,
                                           Minecraft mc, InteractionHand hand,
                                           List<BlockPreviewRenderer> renderers) {
        try {
            BlockPlaceContext ctx = new BlockPlaceContext(mc.player, hand,
                    mc.player.getItemInHand(hand), blockHit);
            BlockState state = null;
            try {
                // Failures from the accessor are swallowed, and the block's own placement state is
                // used instead.
                state = ((BlockItemAccessor) blockItem).invokeGetPlacementState(ctx);
            } catch (Exception ignored) {}
            if (state == null) {
                state = blockItem.getBlock().getStateForPlacement(ctx);
            }
            // Every renderer adjusts in list order, each seeing the previous output. The state may
            // still be null here.
            for (BlockPreviewRenderer renderer : renderers) {
                state = renderer.adjustPlacementState(blockItem, ctx, state);
            }
            return state;
        } catch (Exception e) {
            return null;
        }
    }

}
