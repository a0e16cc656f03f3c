/*
 * Draws the ghost preview of what the player would place with the item they hold, choosing between
 * a block preview and an entity preview. render picks the hand. A main-hand BlockItem wins, then a
 * main-hand entity item, then an off-hand block or entity item. The off hand is skipped whenever
 * the main hand would take the interaction. Block previews first offer the item to an item-level
 * handler, then take either the position-override path or the normal crosshair path. That path
 * resolves a state, lets the first matching renderer adjust it, and draws it with companion ghost
 * blocks and an invalid-placement icon.
 */
package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.preview.ArmorStandPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.BannerPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.BedPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.BlockPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.BoatPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.ChestPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.ConduitPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.CushionPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.DecoratedPotPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.DefaultBlockPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.EndCrystalPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.EntityPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.FallingBlockPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.FlowerPotPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.HangingSignPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.ItemFramePreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.LilyPadPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.MinecartPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.PaintingPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;
import io.github.raldalio.buildbetter.client.preview.ScaffoldingPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.ShulkerBoxPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.SignPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.SkullPreviewRenderer;
import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class PlacementPreviewRenderer {

    /**
     * Every lookup over this list takes the first renderer whose canHandleItem or canRender
     * accepts, so a renderer listed after another that accepts the same item or state is never
     * reached. That is why specific renderers come before DefaultBlockPreviewRenderer. The whole
     * list is also passed to PlacementStateResolver, which runs every renderer's
     * adjustPlacementState in this same order.
     */
    private static final List<BlockPreviewRenderer> RENDERERS = List.of(
            new FlowerPotPreviewRenderer(),
            new LilyPadPreviewRenderer(),
            new BedPreviewRenderer(),
            new ChestPreviewRenderer(),
            new ShulkerBoxPreviewRenderer(),
            new DecoratedPotPreviewRenderer(),
            new ConduitPreviewRenderer(),
            new HangingSignPreviewRenderer(),
            new SignPreviewRenderer(),
            new BannerPreviewRenderer(),
            new SkullPreviewRenderer(),
            new ScaffoldingPreviewRenderer(),
            new FallingBlockPreviewRenderer(),
            new DefaultBlockPreviewRenderer()
    );

    /**
     * Same first-match rule for entity-placing items; the main-hand item is tried against all
     * entries before the off-hand item is.
     */
    private static final List<EntityPreviewRenderer> ENTITY_RENDERERS = List.of(
            new BoatPreviewRenderer(),
            new MinecartPreviewRenderer(),
            new PaintingPreviewRenderer(),
            new ArmorStandPreviewRenderer(),
            new ItemFramePreviewRenderer(),
            new EndCrystalPreviewRenderer(),
            new CushionPreviewRenderer()
    );

    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        // Each early return here draws nothing at all, not even an invalid icon.
        if (!PlacementManager.shouldShowPreview()) return;

        HoldModeController ctrl = FreePlacementController.getActiveController();
        if (ctrl.suppressesBlockPreview()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        var mainItem = mc.player.getMainHandItem().getItem();
        var offItem = mc.player.getOffhandItem().getItem();

        // While a position override is active, the crosshair hit is replaced by the synthetic hit
        // at the override grid cell, so every later check and renderer sees that cell instead.
        HitResult hitResult = PositionOverride.getEffectiveHitResult(mc.hitResult);

        // Determine if this is a block item or entity item and which hand it's in
        BlockItem blockItem;
        InteractionHand hand;
        // Computed before the hand is chosen; when true the off hand is ignored completely, so
        // holding a non-block in the main hand and a block in the off hand draws nothing.
        boolean mainHandBlocksOffhand = InteractionHelper.mainHandWouldBlockOffhand(
                mc.player.getMainHandItem(), mc.level, hitResult);

        // A main-hand block always takes precedence, even when the off hand holds an entity item.
        if (mainItem instanceof BlockItem mainBlock) {
            blockItem = mainBlock;
            hand = InteractionHand.MAIN_HAND;
        } else {
            // Check entity renderers for main hand first
            for (EntityPreviewRenderer entityRenderer : ENTITY_RENDERERS) {
                // An entity item in the main hand ends the method after its preview, so the off
                // hand is never considered.
                if (entityRenderer.canRender(mainItem)) {
                    renderEntityPreview(entityRenderer, poseStack, sink, cameraPos, mc, mainItem);
                    return;
                }
            }
            // Check if off-hand is a block
            if (offItem instanceof BlockItem offBlock && !mainHandBlocksOffhand) {
                blockItem = offBlock;
                hand = InteractionHand.OFF_HAND;
            } else {
                // Check entity renderers for off-hand
                if (!mainHandBlocksOffhand) {
                    for (EntityPreviewRenderer entityRenderer : ENTITY_RENDERERS) {
                        if (entityRenderer.canRender(offItem)) {
                            renderEntityPreview(entityRenderer, poseStack, sink, cameraPos, mc, offItem);
                            return;
                        }
                    }
                }
                // Reached when neither hand holds anything previewable, or the main hand claims
                // the interaction; nothing is drawn.
                return;
            }
        }

        // Try item preview handlers first
        for (BlockPreviewRenderer renderer : RENDERERS) {
            // Item-level handlers take over before any state is resolved or hit type checked, so
            // they receive the raw hit result, which may be a miss or an entity hit.
            if (renderer.canHandleItem(blockItem, hitResult, mc)) {
                renderer.handleItemPreview(poseStack, sink, cameraPos, blockItem, hitResult, hand, mc);
                return;
            }
        }

        // The override path does not need a real block hit, so it runs before the BlockHitResult
        // and MISS checks below.
        if (PositionOverride.isActive()) {
            renderOverrideBlockPreview(poseStack, sink, cameraPos, blockItem, hand, mc);
            return;
        }

        // Entity hits, and any non-block result, draw nothing.
        if (!(hitResult instanceof BlockHitResult blockHit)) return;
        if (blockHit.getType() == HitResult.Type.MISS) return;

        // Remember the targeted block for the placement manager
        PlacementManager.capturePreviewHitResult(blockHit);

        // Resolve the block state before any renderer adjusts the placement.
        BlockState previewState = PlacementStateResolver.resolve(blockItem, blockHit, mc, hand, RENDERERS);
        // A null state means the resolver threw or the block has no placement state here. The
        // invalid icon is drawn only when the targeted slot could otherwise be placed into, so
        // aiming at a blocked spot shows nothing.
        if (previewState == null) {
            BlockPlaceContext nullCtx = new BlockPlaceContext(mc.player, hand, mc.player.getItemInHand(hand), blockHit);
            if (nullCtx.canPlace()) {
                PreviewRenderUtils.renderInvalidPlacementIcon(poseStack, sink, cameraPos, nullCtx.getClickedPos());
            }
            return;
        }

        // Get initial placement position from context
        BlockPlaceContext ctx = new BlockPlaceContext(mc.player, hand, mc.player.getItemInHand(hand), blockHit);
        // A second context is built on purpose; vanilla canPlace rejects occupied, non-replaceable
        // slots, and getClickedPos then gives the cell the block would land in.
        if (!ctx.canPlace()) return;
        BlockPos placePos = ctx.getClickedPos();

        // allowAdjustments is true here, so the matching renderer may move the position or cancel
        // the preview.
        renderBlockAtPosition(poseStack, sink, cameraPos, blockItem, previewState, placePos, blockHit, hand, mc, true);
    }

    /**
     * Renders a preview of a single block at a user-positioned location using its true placement state.
     */
    private static void renderOverrideBlockPreview(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                                    BlockItem blockItem, InteractionHand hand, Minecraft mc) {
        // Without a grid cell there is nothing to anchor the preview to.
        BlockPos placePos = PositionOverride.getGridPos();
        if (placePos == null) return;

        // Get the effective hit result, adjust the block state for directional blocks
        HitResult hit = PositionOverride.getEffectiveHitResult(null);
        // getEffectiveHitResult(null) returns the synthetic hit while the override is built, and
        // otherwise null, which fails this check and draws nothing.
        if (hit instanceof BlockHitResult blockHit) {
            BlockState previewState = PlacementStateResolver.resolveForOverride(blockItem, blockHit, mc, hand, RENDERERS);

            // Validate placement availability for preview render
            boolean canPlace = mc.level.getBlockState(placePos).canBeReplaced();
            if (canPlace && !mc.player.isCreative()) {
                canPlace = PositionOverride.isWithinPlayerReach(mc.player);
            }
            if (canPlace) {
                canPlace = previewState.canSurvive(mc.level, placePos);
            }
            if (canPlace && !BuildRestrictions.allowsEdit(placePos)) {
                canPlace = false;
            }

            // render the block matching its true renderer
            for (BlockPreviewRenderer renderer : RENDERERS) {
                // Only the first matching renderer draws; renderer adjustments and the falling
                // indicator are not applied on the override path.
                if (renderer.canRender(previewState)) {
                    renderMatchedBlock(renderer, poseStack, sink, cameraPos, placePos, previewState, canPlace, mc);
                    break;
                }
            }
        }
    }

    /**
     * Draws the resolved state with the first renderer that accepts it. When allowAdjustments is
     * true, that renderer may first relocate or reshape the placement; the final position and
     * state are what get validated and drawn.
     */
    private static void renderBlockAtPosition(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                               BlockItem blockItem, BlockState previewState, BlockPos placePos,
                                               BlockHitResult blockHit, InteractionHand hand, Minecraft mc,
                                               boolean allowAdjustments) {
        for (BlockPreviewRenderer renderer : RENDERERS) {
            // Renderers that cannot draw this state are skipped, so the loop stops at the first
            // one that can.
            if (!renderer.canRender(previewState)) continue;

            // Let the renderer adjust the placement position and state
            BlockPreviewRenderer.PlacementAdjustment adj = null;
            if (allowAdjustments) {
                // A cancelled adjustment returns with nothing drawn, not even the invalid icon; a
                // null adjustment keeps the incoming position and state.
                adj = renderer.adjustPlacement(previewState, placePos, blockHit, hand, mc);
                if (adj != null) {
                    if (adj.isCancelled()) return;
                    placePos = adj.placePos();
                    previewState = adj.state();
                }
            }

            // Uses the adjusted position and state, so validity reflects where the block would
            // actually end up.
            boolean canPlace = renderer.canPlaceAt(previewState, placePos, mc.level, mc.player);

            // Build restriction check for the preview
            if (!BuildRestrictions.allowsEdit(placePos)) canPlace = false;

            // Build restriction results flow in here, so a restricted cell still renders, just
            // marked invalid.
            renderMatchedBlock(renderer, poseStack, sink, cameraPos, placePos, previewState, canPlace, mc);

            // Falling indicator for blocks that would fall
            if (adj != null && adj.falls()) {
                // The falling icon sits at the centre of fallOrigin from the adjustment, not at
                // placePos.
                PreviewRenderUtils.renderBillboardIcon(poseStack, sink, cameraPos,
                        PreviewRenderUtils.blockCenter(adj.fallOrigin()), PreviewRenderUtils.FALLING_TEXTURE);
            }
            // Stops after the first matching renderer so the block is never drawn twice.
            break;
        }
    }

    /**
     * Places an entity preview either at the override grid cell or at the spot the renderer
     * computes from the player's view, then marks it invalid when the renderer rejects that spot.
     */
    private static void renderEntityPreview(EntityPreviewRenderer renderer, PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                              Minecraft mc, Item item) {
        Vec3 position;
        // The override is used only when it is active and has a cell; e.g. grid cell (3, 64, -2)
        // gives the position (3.5, 64, -2.5) at the cell's floor centre.
        if (PositionOverride.isActive() && PositionOverride.getGridPos() != null) {
            position = Vec3.atBottomCenterOf(PositionOverride.getGridPos());
        } else {
            position = renderer.getPlacementPosition(mc, mc.player);
        }
        // A null position means the renderer found no spot, so nothing is drawn.
        if (position == null) return;

        boolean canPlace = renderer.canPlaceAt(mc, position);
        renderer.render(poseStack, sink, cameraPos, position, mc.player, item, canPlace);

        // The renderer already received canPlace; the icon is an extra marker drawn at the same
        // position.
        if (!canPlace) {
            PreviewRenderUtils.renderInvalidPlacementIcon(poseStack, sink, cameraPos, position);
        }
    }

    /**
     * Renders the main block, ghost copies at companion positions, checks their replaceability,
     * and draws an icon if the placement would not succeed.
     */
    private static void renderMatchedBlock(BlockPreviewRenderer renderer, PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                            BlockPos placePos, BlockState state, boolean canPlace, Minecraft mc) {
        // The renderer supplies the extra cells its block occupies and the state each should show.
        Map<BlockPos, BlockState> companions = renderer.getCompanionBlocks(placePos, state);
        for (var companion : companions.entrySet()) {
            // One blocked companion cell makes the whole placement invalid, so the main block is
            // tinted invalid too.
            if (!mc.level.getBlockState(companion.getKey()).canBeReplaced()) {
                canPlace = false;
                break;
            }
        }

        renderer.render(poseStack, sink, cameraPos, placePos, state, canPlace);

        // Ghosts are drawn only in replaceable cells; blocked companions are skipped, but they
        // have already flipped canPlace above.
        for (var companion : companions.entrySet()) {
            if (mc.level.getBlockState(companion.getKey()).canBeReplaced()) {
                renderGhostBlock(poseStack, sink, cameraPos, companion.getKey(), companion.getValue(), canPlace);
            }
        }

        // A single icon at the main position covers failures from the caller's checks and from the
        // companion check.
        if (!canPlace) {
            PreviewRenderUtils.renderInvalidPlacementIcon(poseStack, sink, cameraPos, placePos);
        }
    }

    /**
     * Renders a companion ghost block by finding the appropriate registered renderer.
     */
    private static void renderGhostBlock(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                          BlockPos pos, BlockState state, boolean canPlace) {
        // A ghost's renderer is chosen by the companion's own state, which may differ from the
        // main block's renderer. If nothing matches, the ghost is silently not drawn, unlike
        // findRendererFor.
        for (BlockPreviewRenderer renderer : RENDERERS) {
            if (renderer.canRender(state)) {
                renderer.render(poseStack, sink, cameraPos, pos, state, canPlace);
                return;
            }
        }
    }

    /**
     * Looks up the registered renderer responsible for drawing the given block state.
     */
    public static BlockPreviewRenderer findRendererFor(BlockState state) {
        // Uses the same first-match order as every other lookup over the list.
        for (BlockPreviewRenderer renderer : RENDERERS) {
            if (renderer.canRender(state)) return renderer;
        }
        // Throws rather than returning null, so callers never receive a missing renderer.
        throw new IllegalStateException("No preview renderer matched " + state);
    }

}
