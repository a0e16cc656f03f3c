/*
 * Previews items that are placed on water. It finds the water surface with its own ray rather than
 * the given hit result, then checks and draws the block one space above it through the default
 * block renderer. All the work happens in handleItemPreview; canRender returns false and render
 * does nothing.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class LilyPadPreviewRenderer implements BlockPreviewRenderer {

	private static final DefaultBlockPreviewRenderer DEFAULT_RENDERER = new DefaultBlockPreviewRenderer();

	@Override
	public boolean canHandleItem(BlockItem blockItem, HitResult hitResult, Minecraft mc) {
		return blockItem instanceof PlaceOnWaterBlockItem;
	}

	@Override
	public void handleItemPreview(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
	                               BlockItem blockItem, HitResult hitResult, InteractionHand hand,
	                               Minecraft mc) {
		BlockHitResult waterHit = clipWaterSurface(mc);
		// Nothing is drawn when the ray reaches no source water or block within reach.
		if (waterHit.getType() == HitResult.Type.MISS) {
			return;
		}
		// Moves the hit up one block, so water at y=62 gives a placement at y=63.
		BlockHitResult adjustedHit = waterHit.withPosition(waterHit.getBlockPos().above());
		BlockPlaceContext ctx = new BlockPlaceContext(mc.player, hand, mc.player.getItemInHand(hand), adjustedHit);
		BlockState state = blockItem.getBlock().getStateForPlacement(ctx);
		if (state == null) {
			return;
		}
		// When the context refuses placement, no preview appears at all, whereas survival or
		// obstruction failures below still draw it with the invalid icon.
		if (!ctx.canPlace()) {
			return;
		}
		BlockPos placePos = ctx.getClickedPos();
		boolean canPlace = state.canSurvive(mc.level, placePos)
				&& mc.level.isUnobstructed(state, placePos, CollisionContext.placementContext(mc.player));
		DEFAULT_RENDERER.render(poseStack, sink, cameraPos, placePos, state, canPlace);
		if (!canPlace) {
			PreviewRenderUtils.renderInvalidPlacementIcon(poseStack, sink, cameraPos, placePos);
		}
	}

	@Override
	public boolean canRender(BlockState state) {
		return false;
	}

	@Override
	public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
	                   BlockPos pos, BlockState state, boolean canPlace) {
		// Not used directly - logic is in handleItemPreview
	}

	/**
	 * Casts from the eyes along the view direction for the player's interaction range. It stops at
	 * block outlines and source fluids only, so flowing water is passed through. Requires
	 * mc.player and mc.level to be non-null.
	 */
	private static BlockHitResult clipWaterSurface(Minecraft mc) {
		Vec3 eye = mc.player.getEyePosition();
		Vec3 look = LocalPlayer.calculateViewVector(mc.player.getXRot(), mc.player.getYRot());
		Vec3 end = eye.add(look.scale(mc.player.blockInteractionRange()));
		return mc.level.clip(new ClipContext(eye, end,
				ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, mc.player));
	}
}
