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

import org.jetbrains.annotations.Nullable;

/**
 * Block-specific extension of {@link PreviewRenderer}.
 *
 * <p>Handles a single {@link BlockState} rather than a raw {@link net.minecraft.world.item.Item}.
 * The {@link #canHandleItem} / {@link #handleItemPreview} bridge lets a renderer take over the
 * preview for a block item directly.</p>
 *
 * <p>{@link #canRender} / {@link #render} are <em>state-</em>keyed, not item-keyed.</p>
 */
public interface BlockPreviewRenderer extends PreviewRenderer {

    /**
     * Whether this renderer can handle the given block state.
     *
     * @param state the block state to check
     * @return {@code true} if this renderer should handle the given block state
     */
    boolean canRender(BlockState state);

    /**
     * Renders a preview for the given block state.
     *
     * @param poseStack the pose stack
     * @param sink the preview sink to draw into
     * @param cameraPos the camera position
     * @param pos the block position to render at
     * @param state the block state to render
     * @param canPlace whether the block can be placed at this position
     */
    void render(PoseStack poseStack,
                PreviewSink sink,
                Vec3 cameraPos,
                BlockPos pos,
                BlockState state,
                boolean canPlace);

    // -------------------------------------------------------------------------
    // Item bridge
    // -------------------------------------------------------------------------

    /**
     * Override for renderers that must intercept rendering before the standard item-model path.
     *
     * <p>When this returns {@code true}, {@link #handleItemPreview} is called instead of
     * the block-state render path.</p>
     */
    default boolean canHandleItem(BlockItem blockItem, HitResult hitResult, Minecraft mc) {
        // By default no renderer takes over the item preview.
        return false;
    }

    default void handleItemPreview(PoseStack poseStack,
                                   PreviewSink sink,
                                   Vec3 cameraPos,
                                   BlockItem blockItem,
                                   HitResult hitResult,
                                   InteractionHand hand,
                                   Minecraft mc) {}

    // -------------------------------------------------------------------------
    // Placement adjustment
    // -------------------------------------------------------------------------

    /**
     * Result of a {@link #adjustPlacement} call.
     *
     * @param placePos   effective placement position; {@code null} = placement not allowed
     * @param state      block state to place there; {@code null} = skip
     * @param fallOrigin original position of a falling block; {@code null} = no falling block
     */
    record PlacementAdjustment(@Nullable BlockPos placePos, @Nullable BlockState state, @Nullable BlockPos fallOrigin) {
        /**
         * One shared instance. Cancellation is decided by placePos alone.
         */
        public static final PlacementAdjustment CANCEL = new PlacementAdjustment(null, null, null);

        public PlacementAdjustment(@Nullable BlockPos placePos, @Nullable BlockState state) {
            // Creates an adjustment with no falling origin, so falls() returns false.
            this(placePos, state, null);
        }

        /**
         * A non-null placePos with a null state is not cancelled. Callers have to check state
         * separately.
         */
        public boolean isCancelled() { return placePos == null; }
        public boolean falls()       { return fallOrigin != null; }
    }

    /**
     * Adjust the effective placement position, allowing this renderer to move or cancel the
     * insertion point.
     *
     * @return a {@link PlacementAdjustment} to redirect placement, {@link PlacementAdjustment#CANCEL}
     *         to prevent placement this frame, or {@code null} to leave the position unchanged.
     */
    @Nullable
    default PlacementAdjustment adjustPlacement(BlockState state, BlockPos placePos,
                                                BlockHitResult blockHit, InteractionHand hand, Minecraft mc) {
        // Returning null means "unchanged" and differs from CANCEL, which blocks placement for
        // this frame.
        return null;
    }

    // -------------------------------------------------------------------------
    // State adjustment
    // -------------------------------------------------------------------------

    /**
     * Allows a block renderer to modify the placement state.
     *
     * @param blockItem the {@link BlockItem} being placed
     * @param ctx the placement context
     * @param currentState the current placement state (may be {@code null})
     * @return adjusted state, or {@code currentState} if no change needed
     */
    default BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Implementations receive null when no state was computed, and should hand it back
        // unchanged if they don't handle it.
        return currentState;
    }

    // -------------------------------------------------------------------------
    // Validation
    // -------------------------------------------------------------------------

    /**
     * Validates whether a block state can be placed at the given position.
     *
     * <p>Default implementation checks {@link BlockState#canSurvive} and that the position is
     * unobstructed for the player. Override for block types with additional constraints.</p>
     *
     * @param state the block state being previewed
     * @param pos the target placement position
     * @param level the current level
     * @param player the placing player
     * @return {@code true} if placement is valid
     */
    default boolean canPlaceAt(BlockState state, BlockPos pos, LevelReader level, Player player) {
        // Survival is checked first, so a state without support is rejected before the collision
        // test.
        if (!state.canSurvive(level, pos)) return false;
        // The placement collision context is built for this player, so the check reflects the
        // player's own position.
        return level.isUnobstructed(state, pos, CollisionContext.placementContext(player));
    }

    /**
     * Returns any additional block states that must also be placed at offset positions when the
     * primary block is committed — e.g. the head half of a bed.
     *
     * <p>Override for multi-block structures. Default: empty map (single-block placement).</p>
     *
     * @param pos   the primary placement position
     * @param state the primary block state
     * @return map of companion world positions to their block states
     */
    default Map<BlockPos, BlockState> getCompanionBlocks(BlockPos pos, BlockState state) {
        // Map.of() is immutable. Callers must not add to the returned map.
        return Map.of();
    }
}
