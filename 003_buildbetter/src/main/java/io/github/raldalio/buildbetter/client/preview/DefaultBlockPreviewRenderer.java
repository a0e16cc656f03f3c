/*
 * Draws a block state's baked model as a faded ghost at a block position. The pose is moved from
 * the camera to the block's corner. The model is then tesselated inside the sink's draw callback,
 * and every quad goes through an alpha consumer that fades it and tints it red when canPlace is
 * false.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Fallback preview renderer: draws the block state's baked model translucently.
 * <p>
 * It accepts every block state, so it must stay last in the renderer list.
 */
public class DefaultBlockPreviewRenderer implements BlockPreviewRenderer {

    @Override
    public boolean canRender(BlockState state) {
        return true;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace) {
        Minecraft mc = Minecraft.getInstance();
        // The translation is undone by the matching popPose, so the caller's stack is left as it
        // was.
        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);
        sink.draw(poseStack, PreviewRenderTypes.translucentMovingBlock(pos), (pose, base) -> {
            AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
            BlockStateModel blockStateModel = mc.getModelManager().getBlockStateModelSet().get(state);
            MovingBlockRenderState movingState = new MovingBlockRenderState();
            movingState.blockState = state;
            movingState.blockPos = pos;
            movingState.randomSeedPos = pos;
            // With no level loaded, the biome and lighting fields of the render state stay unset.
            if (mc.level != null) {
                movingState.biome = mc.level.getBiome(pos);
                movingState.cardinalLighting = mc.level.cardinalLighting();
                movingState.lightEngine = mc.level.getLightEngine();
            }
            // One instance is reused for every quad: light and overlay are fixed once, and only
            // the four corner colours are overwritten per quad, so the preview ignores world
            // light.
            QuadInstance quadInstance = new QuadInstance();
            quadInstance.setLightCoords(FULL_BRIGHT);
            quadInstance.setOverlayCoords(OverlayTexture.NO_OVERLAY);
            BlockQuadOutput quadOutput = (x, y, z, quad, instance) -> {
                for (int i = 0; i < 4; i++) {
                    quadInstance.setColor(i, instance.getColor(i));
                }
                alphaConsumer.putBakedQuad(pose, quad, quadInstance);
            };
            // The offset is zero because the pose is already at the block corner; the seed from
            // the position picks the same model variant each frame.
            new ModelBlockRenderer(false, false, mc.getBlockColors()).tesselateBlock(
                quadOutput, 0.0F, 0.0F, 0.0F,
                movingState, pos, state,
                blockStateModel, state.getSeed(pos)
            );
        });
        poseStack.popPose();
    }
}
