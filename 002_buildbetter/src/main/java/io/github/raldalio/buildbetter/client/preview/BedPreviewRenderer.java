/*
 * Draws translucent previews of two-block beds and supplies the head half as a companion block.
 * adjustPlacementState makes a facing state only when no state was given. getCompanionBlocks
 * derives the head half from a foot state, and render draws the head or foot model at the block it
 * is given. Both models are baked lazily and then reused.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.blockentity.BedRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Block-specific preview renderer for bed blocks (all color variants).
 *
 * <p>A bed spans two blocks; the head companion is placed next to the foot along the
 * state's {@code facing}.</p>
 */
public class BedPreviewRenderer implements BlockPreviewRenderer {

    private ModelPart bedHeadModel;
    private ModelPart bedFootModel;

    /**
     * The head and foot models are each baked once on first use and then reused.
     */
    private ModelPart getBedHeadModel() {
        if (bedHeadModel == null) {
            bedHeadModel = BedRenderer.createHeadLayer().bakeRoot();
        }
        return bedHeadModel;
    }

    private ModelPart getBedFootModel() {
        if (bedFootModel == null) {
            bedFootModel = BedRenderer.createFootLayer().bakeRoot();
        }
        return bedFootModel;
    }

    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Only seed a default state when none was given, facing the player's horizontal direction.
        if (currentState == null && isBed(blockItem.getBlock())) {
            // The facing property is found by name and may be absent; in that case the default
            // state is returned unchanged.
            BlockState state = blockItem.getBlock().defaultBlockState();
            Property<Direction> facing = PreviewRenderUtils.findProperty(state, "facing");
            if (facing != null) state = state.setValue(facing, ctx.getHorizontalDirection());
            return state;
        }
        return currentState;
    }

    // Bed occupies two blocks; return the HEAD companion when placing the FOOT,
    // offset along the bed's facing state.
    @Override
    public Map<BlockPos, BlockState> getCompanionBlocks(BlockPos pos, BlockState state) {
        Property<Direction> facingProp = PreviewRenderUtils.findProperty(state, "facing");
        // Only a FOOT state gives a companion. A HEAD state returns an empty map, so the head
        // never asks for a further block.
        if (state.hasProperty(BlockStateProperties.BED_PART)
                && state.getValue(BlockStateProperties.BED_PART) == BedPart.FOOT
                && facingProp != null) {
            Direction facing = state.getValue(facingProp);
            // Worked example: a foot at (0, 64, 0) facing NORTH puts the head at (0, 64, -1), with
            // the same state except BED_PART = HEAD.
            BlockPos headPos = pos.relative(facing);
            BlockState headState = state.setValue(BlockStateProperties.BED_PART, BedPart.HEAD);
            return Map.of(headPos, headState);
        }
        return Map.of();
    }

    @Override
    public boolean canRender(BlockState state) {
        return isBed(state.getBlock());
    }

    static boolean isBed(Block block) {
        return block instanceof BedBlock;
    }

    @Override
    public void render(PoseStack poseStack,
                       PreviewSink sink,
                       Vec3 cameraPos,
                       BlockPos pos,
                       BlockState state,
                       boolean canPlace) {
        Direction facing = state.getValue(PreviewRenderUtils.findProperty(state, "facing"));
        // The bed part picks the model, so a head companion drawn through render gets the head
        // model at its own position.
        boolean isHead = state.getValue(BlockStateProperties.BED_PART) == BedPart.HEAD;

        ModelPart model = isHead ? getBedHeadModel() : getBedFootModel();

        // The texture path is built from the bed's dye color name, so each color maps to its own
        // entity texture.
        String colorName = ((BedBlock) state.getBlock()).getColor().getName();
        ResourceLocation texture = ResourceLocation.withDefaultNamespace(
                "textures/entity/bed/" + colorName + ".png"
        );

        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);

        // Transform pipeline:
        //   translate(0, 0.5625, 0)               — raise to bed height
        //   mulPose(Axis.XP.rotationDegrees(90))  — lay flat
        //   translate(0.5, 0.5, 0.5)              — move to block center
        //   mulPose(Axis.ZP.rotationDegrees(180 + facing.toYRot()))  — face direction
        //   translate(-0.5, -0.5, -0.5)           — return to corner
        poseStack.translate(0.0F, 0.5625F, 0.0F);
        // After this 90° X rotation the model's local Z axis is vertical, so the later Z rotation
        // turns the bed around the vertical axis.
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
        poseStack.translate(0.5F, 0.5F, 0.5F);
        // Worked example: SOUTH (0°) gives 180° and NORTH (180°) gives 360°. Translating to the
        // center before the rotation and back after it keeps the turn inside the block.
        poseStack.mulPose(Axis.ZP.rotationDegrees(180F + facing.toYRot()));
        poseStack.translate(-0.5F, -0.5F, -0.5F);

        sink.draw(poseStack,
                PreviewRenderTypes.itemEntityTranslucentCull(texture, pos),
                (pose, base) -> {
                    // The alpha wrapper is built from the sink's base consumer using canPlace,
                    // like the other preview renderers.
                    var alphaConsumer = createAlphaConsumer(base, canPlace);
                    model.render(poseStack, alphaConsumer, 15728880, OverlayTexture.NO_OVERLAY);
                });

        poseStack.popPose();
    }
}
