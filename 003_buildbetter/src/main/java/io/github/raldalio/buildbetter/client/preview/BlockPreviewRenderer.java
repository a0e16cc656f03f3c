package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jspecify.annotations.Nullable;

/**
 * Interface for block-specific preview renderers that can
 * render proper 3D models in placement preview.
 */
public interface BlockPreviewRenderer extends PreviewRenderer {

    /**
     * Checks if this renderer can render the given block state.
     */
    boolean canRender(BlockState state);

    /**
     * Renders the preview for the given block.
     *
     * @param poseStack The pose stack for transformations
     * @param sink The preview render sink
     * @param cameraPos The camera position
     * @param pos The block position
     * @param state The block state to render
     * @param canPlace Whether the block can be placed at this location (affects transparency)
     */
    void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace);

    /**
     * Checks if this renderer can handle the preview for the given block item.
     * <p>
     * This is an optional hook for previews driven by the item stack.
     */
    default boolean canHandleItem(BlockItem blockItem, HitResult hitResult, Minecraft mc) {
        // Opting out by default keeps item-driven previews off unless a renderer overrides both
        // this and handleItemPreview.
        return false;
    }

    /**
     * Renders a preview driven by the held block item, for renderers that returned
     * {@code true} from {@link #canHandleItem}.
     * <p>
     * The default implementation renders nothing.
     */
    default void handleItemPreview(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockItem blockItem, HitResult hitResult, InteractionHand hand, Minecraft mc) {
        // No-op by default
    }

    /**
     * Lets a renderer adjust the previewed placement position and state before rendering.
     *
     * @param mc the Minecraft instance, for client-side neighbor queries
     * @return {@code null} for no adjustment, otherwise the adjusted placement
     */
    default @Nullable PlacementAdjustment adjustPlacement(BlockState state, BlockPos placePos, BlockHitResult blockHit, InteractionHand hand, Minecraft mc) {
        // Returning null means "no change", which differs from CANCEL: CANCEL suppresses the
        // preview entirely.
        return null;
    }

    /**
     * The outcome of {@link #adjustPlacement}. A {@code null} {@code placePos} means the placement
     * is cancelled and nothing is previewed. A non-null {@code fallOrigin} marks a falling block.
     */
    record PlacementAdjustment(@Nullable BlockPos placePos, @Nullable BlockState state, @Nullable BlockPos fallOrigin) {
        /**
         * Only placePos decides cancellation, so any adjustment with a null placePos acts like
         * CANCEL whatever its state.
         */
        public static final PlacementAdjustment CANCEL = new PlacementAdjustment(null, null, null);

        /**
         * Shorthand for a non-falling adjustment: fallOrigin stays null, so falls() is false.
         */
        public PlacementAdjustment(@Nullable BlockPos placePos, @Nullable BlockState state) {
            this(placePos, state, null);
        }

        /**
         * A null placePos is the only cancel signal; a null state alone does not cancel.
         */
        public boolean isCancelled() {
            return placePos == null;
        }

        public boolean falls() {
            return fallOrigin != null;
        }
    }

    /**
     * Adjusts the block state for placement.
     *
     * @param blockItem The block item being placed
     * @param ctx The placement context
     * @param currentState The state from getStateForPlacement()
     * @return The adjusted state (default implementation returns currentState unchanged)
     */
    default BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        return currentState; // Default: world placement state is used as-is
    }

    /**
     * Returns additional positions and states this block occupies when placed at {@code pos}
     * with {@code state}.
     * <p>
     * Default: no companions (single-block placement).
     *
     * @param pos   The placement position
     * @param state The block state at {@code pos}
     * @return companion positions mapped to their states
     */
    default Map<BlockPos, BlockState> getCompanionBlocks(BlockPos pos, BlockState state) {
        // Map.of() is immutable, so callers must copy it before adding entries.
        return Map.of();
    }

    /**
     * Checks if this placement would be valid: the block can survive at the position and is
     * not obstructed.
     *
     * @param state The block state that would be placed
     * @param pos   The position it's being placed at
     * @param level The level to check in
     * @param player The player doing the placing (affects collision shapes)
     */
    default boolean canPlaceAt(BlockState state, BlockPos pos, LevelReader level, Player player) {
        // Survival is checked first, so the obstruction query is skipped for states that could not
        // stay at pos anyway.
        if (!state.canSurvive(level, pos)) {
            return false;
        }
        // Placement collision is evaluated with the player's context, so the result can differ per
        // player.
        return level.isUnobstructed(state, pos, CollisionContext.placementContext(player));
    }
}
