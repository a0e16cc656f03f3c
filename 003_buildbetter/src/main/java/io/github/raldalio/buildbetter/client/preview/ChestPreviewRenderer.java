/*
 * Previews any chest-type block by drawing a single-body chest model, rotated to the block's
 * facing property, with a texture chosen from the block's class. Ender, copper, trapped and all
 * other chests get different textures, and copper chests are further split by oxidation stage. The
 * model is built lazily inside the draw callback and reused afterwards.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.chest.ChestModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.AbstractChestBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CopperChestBlock;
import net.minecraft.world.level.block.EnderChestBlock;
import net.minecraft.world.level.block.TrappedChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Block preview renderer for chests, ender chests, copper chests, and trapped chests.
 * <p>
 * Renders the single-body {@link ChestModel} with the correct texture based on block type and facing.
 */
public class ChestPreviewRenderer implements BlockPreviewRenderer {

    private static final Identifier NORMAL_TEXTURE = Identifier.withDefaultNamespace("textures/entity/chest/normal.png");
    private static final Identifier TRAPPED_TEXTURE = Identifier.withDefaultNamespace("textures/entity/chest/trapped.png");
    private static final Identifier ENDER_TEXTURE = Identifier.withDefaultNamespace("textures/entity/chest/ender.png");

    /**
     * Null until the first draw callback runs; after that the same model is reused.
     */
    private ChestModel chestModel;

    private ChestModel getChestModel() {
        if (chestModel == null) {
            ModelPart root = ChestModel.createSingleBodyLayer().bakeRoot();
            this.chestModel = new ChestModel(root);
        }
        return chestModel;
    }

    /**
     * The first matching check wins, and any chest block not matched here falls back to the normal
     * texture.
     */
    private static Identifier getChestTexture(BlockState state) {
        Block block = state.getBlock();

        if (block instanceof EnderChestBlock) {
            return ENDER_TEXTURE;
        }
        if (block instanceof CopperChestBlock copperChest) {
            // Match real renderer's texture selection for the oxidation state of copper chests.
            String name = switch (copperChest.getState()) {
                case EXPOSED -> "textures/entity/chest/copper_exposed.png";
                case WEATHERED -> "textures/entity/chest/copper_weathered.png";
                case OXIDIZED -> "textures/entity/chest/copper_oxidized.png";
                default -> "textures/entity/chest/copper.png";
            };
            return Identifier.withDefaultNamespace(name);
        }
        if (block instanceof TrappedChestBlock) {
            return TRAPPED_TEXTURE;
        }
        return NORMAL_TEXTURE;
    }

    @Override
    public boolean canRender(BlockState state) {
        // Covers every AbstractChestBlock subclass; subclasses without a dedicated texture still
        // render with the normal one.
        return state.getBlock() instanceof AbstractChestBlock;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace) {
        // Assumes the state has a property named "facing", found by name through the helper.
        Direction facing = state.getValue(PreviewRenderUtils.findProperty(state, "facing"));

        // Balanced by the pop at the end so the caller's stack is restored.
        poseStack.pushPose();

        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);

        // Center, rotate by -(yRot) so facing matches, then uncenter
        poseStack.translate(0.5f, 0.5f, 0.5f);
        // Rotating about the block centre keeps the model inside its cell; SOUTH has a yRot of 0
        // and needs no turn, while NORTH has 180 and gets a half turn.
        poseStack.rotate(Axis.YP.rotationDegrees(-facing.toYRot()));
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        sink.draw(
            poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(getChestTexture(state), pos),
            (pose, base) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                ChestModel model = getChestModel();
                // An openness of zero gives the closed-lid pose, since the preview has no block
                // entity to animate.
                model.setupAnim(0.0f);
                // A color of -1 is opaque white, so the texture is not tinted; transparency comes
                // only from the wrapped consumer.
                model.renderToBuffer(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
            }
        );

        poseStack.popPose();
    }
}
