/*
 * Previews an item frame or glow item frame on the block face the player is looking at.
 * getPlacementPosition must run first, because it stores the hit face and clicked block that
 * canPlaceAt and render read. render rebuilds a block-space pose from that face and tessellates
 * the frame's block model through the sink at full brightness, with the placement-dependent alpha.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.QuadInstance;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BlockStateDefinitions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class ItemFramePreviewRenderer implements EntityPreviewRenderer {

	/**
	 * Hit face and clicked block are set together by getPlacementPosition, so when the direction
	 * is non-null the position is too.
	 */
	private Direction cachedDirection;
	private BlockPos cachedClickedPos;

	@Override
	public boolean canRender(Item item) {
		return item == Items.ITEM_FRAME || item == Items.GLOW_ITEM_FRAME;
	}

	@Override
	public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
		if (mc.level == null) {
			return null;
		}
		HitResult hitResult = mc.hitResult;
		if (hitResult instanceof BlockHitResult blockHit) {
			if (blockHit.getType() == HitResult.Type.MISS) {
				return null;
			}
			Direction face = blockHit.getDirection();
			BlockPos clickedPos = blockHit.getBlockPos();
			BlockPos placePos = clickedPos.relative(face);
			cachedDirection = face;
			cachedClickedPos = clickedPos;
			// Starts at the centre of the block in front of the face and moves 0.46875 back toward
			// the clicked block, which leaves the point 0.03125 off the face. For the top face of
			// a block at y=64, that gives 65.5 - 0.46875 = 65.03125.
			return Vec3.atCenterOf(placePos).relative(face, -0.46875);
		}
		return null; // Only show preview when actually looking at a block
	}

	@Override
	public boolean canPlaceAt(Minecraft mc, Vec3 position) {
		if (mc.level == null || cachedClickedPos == null) {
			return false;
		}
		// Validity depends only on whether the clicked block is solid; the position argument is
		// not read.
		BlockState supportState = mc.level.getBlockState(cachedClickedPos);
		return supportState.isSolid();
	}

	@Override
	public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
	                   Vec3 position, Player player, Item item, boolean canPlace) {
		if (cachedDirection == null) {
			return;
		}
		poseStack.pushPose();
		// Adding the 0.46875 back along the face returns the origin to the centre of the block in
		// front, so the rotations below turn the model about that centre.
		poseStack.translate(
			position.x - cameraPos.x + cachedDirection.getStepX() * 0.46875,
			position.y - cameraPos.y + cachedDirection.getStepY() * 0.46875,
			position.z - cameraPos.z + cachedDirection.getStepZ() * 0.46875
		);
		if (cachedDirection.getAxis().isHorizontal()) {
			poseStack.rotate(Axis.YP.rotationDegrees(180.0F - cachedDirection.toYRot()));
		} else {
			// Up gives -90 degrees and down gives 90 degrees about X, which tips the model onto
			// the floor or ceiling before the 180 degree turn.
			float xRot = -90 * cachedDirection.getAxisDirection().getStep();
			poseStack.rotate(Axis.XP.rotationDegrees(xRot));
			poseStack.rotate(Axis.YP.rotationDegrees(180.0F));
		}
		Minecraft mc = Minecraft.getInstance();
		boolean isGlow = (item == Items.GLOW_ITEM_FRAME);
		BlockPos placePos = cachedClickedPos.relative(cachedDirection);
		// Shifts to the block corner because the block model spans 0..1 on each axis; it comes
		// after rotating so the turn stays about the centre.
		poseStack.translate(-0.5F, -0.5F, -0.5F);
		var renderType = PreviewRenderTypes.translucentMovingBlock(placePos);
		sink.draw(poseStack, renderType, (pose, base) -> {
			AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
			BlockState fakeState = BlockStateDefinitions.getItemFrameFakeState(isGlow, false);
			BlockStateModel blockStateModel = mc.getModelManager().getBlockStateModelSet().get(fakeState);
			MovingBlockRenderState movingState = new MovingBlockRenderState();
			movingState.blockState = fakeState;
			movingState.blockPos = placePos;
			movingState.randomSeedPos = placePos;
			if (mc.level != null) {
				movingState.biome = mc.level.getBiome(placePos);
				movingState.cardinalLighting = mc.level.cardinalLighting();
				movingState.lightEngine = mc.level.getLightEngine();
			}
			QuadInstance quadInstance = new QuadInstance();
			quadInstance.setLightCoords(FULL_BRIGHT);
			quadInstance.setOverlayCoords(OverlayTexture.NO_OVERLAY);
			// Copies only the four vertex colours the renderer computed, keeping full-bright light
			// and no overlay, then sends the quad through the alpha consumer in the sink's pose.
			BlockQuadOutput quadOutput = (x, y, z, quad, instance) -> {
				quadInstance.setColor(0, instance.getColor(0));
				quadInstance.setColor(1, instance.getColor(1));
				quadInstance.setColor(2, instance.getColor(2));
				quadInstance.setColor(3, instance.getColor(3));
				alphaConsumer.putBakedQuad(pose, quad, quadInstance);
			};
			// Offsets are zero because the pose stack already places the model; seeding from the
			// place position keeps model randomness the same from frame to frame.
			new ModelBlockRenderer(false, false, mc.getBlockColors()).tesselateBlock(
				quadOutput, 0.0F, 0.0F, 0.0F,
				movingState, placePos, fakeState,
				blockStateModel, fakeState.getSeed(placePos)
			);
		});
		poseStack.popPose();
	}
}
