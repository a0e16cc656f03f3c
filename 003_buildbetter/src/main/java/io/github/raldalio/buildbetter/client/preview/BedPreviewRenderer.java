/*
 * Lets beds preview as two blocks. A missing placement state is filled in with the bed facing the
 * player's horizontal direction. The foot half then yields its head half as a companion block one
 * step along its facing. Drawing itself is handed to DefaultBlockPreviewRenderer.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

/**
 * Block preview renderer for beds. Adds the HEAD half as a companion
 * of the FOOT half so both appear in the preview.
 */
public class BedPreviewRenderer implements BlockPreviewRenderer {

    private ModelPart bedHeadModel;
    private ModelPart bedFootModel;

    /**
     * Any AbstractBedBlock counts as a bed, both for the held item check and for canRender.
     */
    static boolean isBed(Block block) {
        return block instanceof AbstractBedBlock;
    }

    /** When no state was given, builds one facing the player's horizontal direction. */
    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Only acts when no state was computed yet; a non-null state passes through unchanged, bed
        // or not.
        if (currentState == null && isBed(blockItem.getBlock())) {
            BlockState state = blockItem.getBlock().defaultBlockState();
            // The facing property is looked up by name, and a bed block without one keeps its
            // default state.
            Property<Direction> facing = PreviewRenderUtils.findProperty(state, "facing");
            if (facing != null) {
                state = state.setValue(facing, ctx.getHorizontalDirection());
            }
            return state;
        }
        return currentState;
    }

    @Override
    public Map<BlockPos, BlockState> getCompanionBlocks(BlockPos pos, BlockState state) {
        Property<Direction> facingProp = PreviewRenderUtils.findProperty(state, "facing");
        // Only a FOOT half produces a companion, so a HEAD half adds nothing further. For example,
        // a foot at (0, 64, 0) facing north gives a head at (0, 64, -1) with the same state except
        // BED_PART set to HEAD.
        if (!state.hasProperty(BlockStateProperties.BED_PART)
                || state.getValue(BlockStateProperties.BED_PART) != BedPart.FOOT) {
            return Map.of();
        }
        if (facingProp == null) return Map.of();
        Direction facing = state.getValue(facingProp);
        BlockPos headPos = pos.relative(facing);
        BlockState headState = state.setValue(BlockStateProperties.BED_PART, BedPart.HEAD);
        return Map.of(headPos, headState);
    }

    @Override
    public boolean canRender(BlockState state) {
        return isBed(state.getBlock());
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace) {
        // Creates a fresh DefaultBlockPreviewRenderer on each call and passes every argument
        // through unchanged.
        new DefaultBlockPreviewRenderer().render(poseStack, sink, cameraPos, pos, state, canPlace);
    }
}
