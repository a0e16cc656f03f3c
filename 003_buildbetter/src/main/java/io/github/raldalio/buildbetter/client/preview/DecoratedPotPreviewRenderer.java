/*
 * Previews a decorated pot as two separately textured model parts, the base and the sides, drawn
 * with one shared transform. The transform moves to the block, turns about its vertical centre
 * line to match the horizontal facing, and moves back. Both parts are baked on first use and
 * reused afterwards.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.DecoratedPotRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.DecoratedPotBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer for decorated pot blocks.
 * <p>
 * Uses the two-part pot model: base and sides.
 * The block faces horizontally.
 */
public class DecoratedPotPreviewRenderer implements BlockPreviewRenderer {

    /**
     * Base and sides use separate textures, which is why render issues two draws.
     */
    private static final Identifier BASE_TEXTURE = Identifier.withDefaultNamespace("textures/entity/decorated_pot/decorated_pot_base.png");
    private static final Identifier SIDE_TEXTURE = Identifier.withDefaultNamespace("textures/entity/decorated_pot/decorated_pot_side.png");

    /**
     * Both start null and are baked the first time their getters run.
     */
    private ModelPart baseModel;
    private ModelPart sidesModel;

    private ModelPart getBaseModel() {
        if (baseModel == null) {
            baseModel = DecoratedPotRenderer.createBaseLayer().bakeRoot();
        }
        return baseModel;
    }

    private ModelPart getSidesModel() {
        if (sidesModel == null) {
            sidesModel = DecoratedPotRenderer.createSidesLayer().bakeRoot();
        }
        return sidesModel;
    }

    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof DecoratedPotBlock;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos,
                       BlockState state, boolean canPlace) {
        // Reads the pot's own horizontal facing property directly instead of looking it up by
        // name.
        Direction facing = state.getValue(DecoratedPotBlock.HORIZONTAL_FACING);

        poseStack.pushPose();

        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);

        // Center on horizontal axes to rotate around the block center
        poseStack.translate(0.5F, 0F, 0.5F);

        // The turn is 180 minus the facing's yRot: NORTH (180) needs no turn, SOUTH (0) gets a
        // half turn.
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - facing.toYRot()));

        // Undo the centering offset
        poseStack.translate(-0.5F, 0F, -0.5F);

        // Render base with proper texture
        sink.draw(
            poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(BASE_TEXTURE, pos),
            (pose, baseConsumer) -> {
                // Each draw wraps its own consumer, because each draw uses a different texture and
                // render type.
                var alphaBase = createAlphaConsumer(baseConsumer, canPlace);
                getBaseModel().render(PreviewRenderUtils.modelStack(pose), alphaBase, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        );

        // Render sides with proper texture
        sink.draw(
            poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(SIDE_TEXTURE, pos),
            (pose, sideConsumer) -> {
                var alphaSide = createAlphaConsumer(sideConsumer, canPlace);
                getSidesModel().render(PreviewRenderUtils.modelStack(pose), alphaSide, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        );

        // Pops the single push, so both draws above share the same pose and nothing leaks out.
        poseStack.popPose();
    }
}
