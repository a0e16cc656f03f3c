/*
 * Shows an empty flower pot filled with the held plant when a pottable block item is aimed at that
 * pot. canHandleItem and handleItemPreview each find the empty pot under the crosshair and look up
 * the potted block for the plant. That lookup scans the block registry only the first time per
 * plant and caches the answer, including null for plants with no pot. The filled pot is drawn by a
 * shared default renderer at the pot's position.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Item preview for potting a plant: a pottable block item aimed at an empty flower pot
 * shows the filled pot in its place, as using the item there does.
 */
public class FlowerPotPreviewRenderer implements BlockPreviewRenderer {

    /**
     * Only its render method is used, and it keeps no state, so one instance serves every preview.
     */
    private static final DefaultBlockPreviewRenderer DEFAULT_RENDERER = new DefaultBlockPreviewRenderer();

    /**
     * Null answers are stored too, so a plant with no pot does not rescan the registry.
     */
    private final Map<Block, Block> pottedCache = new HashMap<>();

    /** Finds the flower pot holding the given plant. */
    private @Nullable Block getPottedBlock(Block plant) {
        // The empty pot's content is air, so without this check air would match the empty pot
        // itself.
        if (plant == Blocks.AIR) {
            return null;
        }
        // The first pot in registry order whose content is this plant wins.
        return PreviewRenderUtils.findWallVariant(plant, FlowerPotBlock.class,
                (content, pot) -> ((FlowerPotBlock) pot).getPotted() == content,
                pottedCache);
    }

    /** Returns the position of the empty flower pot under the crosshair, if any. */
    private static @Nullable BlockPos getEmptyPotPos(HitResult hitResult, Minecraft mc) {
        if (mc.level == null || !(hitResult instanceof BlockHitResult blockHit)
                || blockHit.getType() == HitResult.Type.MISS) {
            return null;
        }
        BlockPos pos = blockHit.getBlockPos();
        // A pot holding anything other than air is already filled and gives no position.
        return mc.level.getBlockState(pos).getBlock() instanceof FlowerPotBlock pot
                && pot.getPotted() == Blocks.AIR ? pos : null;
    }

    @Override
    public boolean canHandleItem(BlockItem blockItem, HitResult hitResult, Minecraft mc) {
        // The pot check runs first, so the registry lookup only happens while aiming at an empty
        // pot.
        return getEmptyPotPos(hitResult, mc) != null && getPottedBlock(blockItem.getBlock()) != null;
    }

    @Override
    public void handleItemPreview(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                                  BlockItem blockItem, HitResult hitResult, InteractionHand hand,
                                  Minecraft mc) {
        // Both values are looked up again here rather than passed on from canHandleItem, so each
        // is checked for null before drawing.
        BlockPos potPos = getEmptyPotPos(hitResult, mc);
        Block potted = getPottedBlock(blockItem.getBlock());
        if (potPos != null && potted != null) {
            // The default state of the filled pot is drawn, with canPlace true, so it is never
            // tinted red.
            DEFAULT_RENDERER.render(poseStack, sink, cameraPos, potPos, potted.defaultBlockState(), true);
        }
    }

    @Override
    public boolean canRender(BlockState state) {
        // It never claims a block state here; it only acts through canHandleItem.
        return false;
    }

    /**
     * Draws nothing; all drawing goes through handleItemPreview.
     */
    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                       BlockPos pos, BlockState state, boolean canPlace) {
        // Not used directly - logic is in handleItemPreview
    }
}
