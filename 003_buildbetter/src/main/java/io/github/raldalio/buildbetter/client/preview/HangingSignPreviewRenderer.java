/*
 * Block preview for hanging signs, for both the ceiling and the wall form. When the player clicks
 * the side of a block, adjustPlacementState swaps a ceiling hanging sign for the wall hanging sign
 * of the same wood type, and it finds and caches that pairing with
 * PreviewRenderUtils.findWallVariant. canPlaceAt adds the wall sign's own support check to the
 * default check. render picks a model by attachment type and a texture by wood type name, then
 * draws it at the sign's rotation.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.HangingSignRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CeilingHangingSignBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.WallHangingSignBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer for hanging signs.
 * Handles both ceiling-attached and wall-attached hanging sign variants.
 */
public class HangingSignPreviewRenderer implements BlockPreviewRenderer {

    /**
     * Maps each ceiling sign block to its wall form so the search runs only once per block.
     */
    private final Map<Block, Block> wallHangingSignCache = new HashMap<>();
    /**
     * One baked model for each attachment type, built the first time that type is drawn.
     */
    private final Map<HangingSignRenderer.AttachmentType, ModelPart> modelCache = new HashMap<>();

    private ModelPart getModel(HangingSignRenderer.AttachmentType attachmentType) {
        return modelCache.computeIfAbsent(attachmentType,
            type -> HangingSignRenderer.createHangingSignLayer(type).bakeRoot());
    }

    private Block getWallHangingSignBlock(CeilingHangingSignBlock ceilingBlock) {
        return PreviewRenderUtils.findWallVariant(ceilingBlock, WallHangingSignBlock.class,
            (ceiling, wall) -> ((SignBlock) wall).type() == ((SignBlock) ceiling).type(),
            wallHangingSignCache);
    }

    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Floor and ceiling clicks keep the state the item already produced; only side clicks can
        // need the wall form.
        if (!ctx.getClickedFace().getAxis().isHorizontal()) {
            return currentState;
        }
        CeilingHangingSignBlock ceilingBlock = null;
        // A non-null state that is not a ceiling hanging sign is returned unchanged. Only when
        // there is no state at all does the check fall back to the item's own block.
        if (currentState != null && currentState.getBlock() instanceof CeilingHangingSignBlock cb) {
            ceilingBlock = cb;
        } else if (currentState == null && blockItem.getBlock() instanceof CeilingHangingSignBlock cb) {
            ceilingBlock = cb;
        }
        if (ceilingBlock == null) {
            return currentState;
        }
        Block wallBlock = getWallHangingSignBlock(ceilingBlock);
        if (wallBlock == null) {
            return currentState;
        }
        BlockState wallState = wallBlock.getStateForPlacement(ctx);
        // If the wall form rejects this placement context, the preview keeps the ceiling state.
        return wallState != null ? wallState : currentState;
    }

    @Override
    public boolean canPlaceAt(BlockState blockState, BlockPos pos, LevelReader level, Player player) {
        // The default checks run first; a wall sign must pass them and its own canPlace as well.
        if (!BlockPreviewRenderer.super.canPlaceAt(blockState, pos, level, player)) {
            return false;
        }

        // Wall hanging signs also validate structural support
        if (blockState.getBlock() instanceof WallHangingSignBlock wallSign) {
            return wallSign.canPlace(blockState, level, pos);
        }
        return true;
    }

    @Override
    public boolean canRender(BlockState blockState) {
        return blockState.getBlock() instanceof CeilingHangingSignBlock
            || blockState.getBlock() instanceof WallHangingSignBlock;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
            BlockPos pos, BlockState blockState, boolean canPlace) {
        // This cast depends on canRender having accepted the state, since it would fail for any
        // other block.
        SignBlock signBlock = (SignBlock) blockState.getBlock();
        HangingSignRenderer.AttachmentType attachmentType = HangingSignRenderer.AttachmentType.byBlockState(blockState);
        ModelPart model = getModel(attachmentType);

        Identifier texture =
            SignTextureResolver.resolveHangingSign(signBlock.type().name());

        // The sign's rotation is negated for the model.
        float yRot = -signBlock.getYRotationDegrees(blockState);

        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);

        // Moves to the block's horizontal centre, 15/16 of a block up, so the turn is about that
        // point.
        poseStack.translate(0.5f, 0.9375f, 0.5f);
        poseStack.rotate(Axis.YP.rotationDegrees(yRot));

        // Moves down 0.3125 after the turn, then flips Y and Z because the entity model is built
        // upside down.
        poseStack.translate(0.0f, -0.3125f, 0.0f);
        poseStack.scale(1.0f, -1.0f, -1.0f);

        sink.draw(poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(texture, pos),
            (pose, consumer) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(consumer, canPlace);
                model.render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            });
        poseStack.popPose();
    }
}
