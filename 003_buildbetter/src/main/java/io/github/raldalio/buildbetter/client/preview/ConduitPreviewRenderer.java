/*
 * Previews a conduit by drawing only its shell model, with the base texture, centred in the target
 * block, without facing or animation. The shell is baked the first time it is drawn and then
 * reused.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.ConduitRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.ConduitBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders a static conduit shell as the placement preview.
 */
public class ConduitPreviewRenderer implements BlockPreviewRenderer {

    private static final Identifier SHELL_TEXTURE = Identifier.withDefaultNamespace("textures/entity/conduit/base.png");

    /**
     * Baked lazily on first draw and kept for later frames.
     */
    private ModelPart shellModel;

    private ModelPart getShellModel() {
        if (shellModel == null) {
            shellModel = ConduitRenderer.createShellLayer().bakeRoot();
        }
        return shellModel;
    }

    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof ConduitBlock;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace) {
        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);

        // Center of block
        poseStack.translate(0.5F, 0.5F, 0.5F);

        sink.draw(
            poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(SHELL_TEXTURE, pos),
            (pose, consumer) -> {
                // canPlace is applied through the wrapping consumer, the same way as in the other
                // previews.
                var alphaConsumer = createAlphaConsumer(consumer, canPlace);
                getShellModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        );

        // Restores the stack pushed at the start of render.
        poseStack.popPose();
    }
}
