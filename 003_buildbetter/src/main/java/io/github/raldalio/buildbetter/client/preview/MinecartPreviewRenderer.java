/*
 * Previews a translucent minecart on the rail block the player is looking at. getPlacementPosition
 * returns a point only for blocks in the rails tag, which is why canPlaceAt always accepts. render
 * reads the rail block again from that point to pick the cart's yaw.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.cart.MinecartModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.MinecartItem;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class MinecartPreviewRenderer implements EntityPreviewRenderer {

	private static final Identifier MINECART_TEXTURE = Identifier.withDefaultNamespace("textures/entity/minecart/minecart.png");
	/**
	 * Baked lazily on first render and then kept for this instance.
	 */
	private ModelPart model;

	private ModelPart getModel() {
		if (model == null) {
			model = MinecartModel.createBodyLayer().bakeRoot();
		}
		return model;
	}

	@Override
	public boolean canRender(Item item) {
		return item instanceof MinecartItem;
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
			BlockPos blockPos = blockHit.getBlockPos();
			BlockState blockState = mc.level.getBlockState(blockPos);
			if (!blockState.is(BlockTags.RAILS)) {
				return null; // Not looking at a rail
			}
			// Blocks in the tag that are not a BaseRailBlock fall back to a flat north-south
			// shape.
			RailShape railShape = blockState.getBlock() instanceof BaseRailBlock railBlock
				? blockState.getValue(railBlock.getShapeProperty())
				: RailShape.NORTH_SOUTH;
			double yOffset = railShape.isSlope() ? 0.5 : 0.0;
			// Just above the bottom of the rail block, raised by half a block on slopes
			return new Vec3(blockPos.getX() + 0.5, blockPos.getY() + 0.0625 + yOffset, blockPos.getZ() + 0.5);
		}
		return null; // Only show preview when actually looking at a rail block
	}

	@Override
	public boolean canPlaceAt(Minecraft mc, Vec3 position) {
		return true; // A position is only produced for rails
	}

	@Override
	public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
	                   Vec3 position, Player player, Item item, boolean canPlace) {
		poseStack.pushPose();
		poseStack.translate(position.x - cameraPos.x, position.y - cameraPos.y, position.z - cameraPos.z);

		// The cart is lifted 0.375 above the placement point, turned to the rail's direction, then
		// mirrored on X and Y before the model is drawn.
		poseStack.translate(0.0F, 0.375F, 0.0F);
		float yRot = getRailYRotation(Minecraft.getInstance(), position);
		poseStack.rotate(Axis.YP.rotationDegrees(180.0F - yRot));
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		var renderType = PreviewRenderTypes.itemEntityTranslucentCull(
				MINECART_TEXTURE, BlockPos.containing(position)
		);
		sink.draw(poseStack, renderType, (pose, base) -> {
			AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
			// The model renders into a stack built from the sink's pose, with full-bright light
			// and no overlay, through the consumer that applies the placement alpha.
			getModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
		});
		poseStack.popPose();
	}

	private static float getRailYRotation(Minecraft mc, Vec3 position) {
		if (mc.level == null) {
			return 0.0F;
		}
		// Undo the placement offset to get back into the rail block
		BlockPos blockPos = BlockPos.containing(position.x, position.y - 0.0625, position.z);
		BlockState blockState = mc.level.getBlockState(blockPos);
		if (blockState.getBlock() instanceof BaseRailBlock railBlock) {
			RailShape shape = blockState.getValue(railBlock.getShapeProperty());
			// East-west rails, flat or ascending, turn the cart 90 degrees; every other shape,
			// curves included, keeps 0.
			return switch (shape) {
				case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> 90.0F;
				default -> 0.0F;
			};
		}
		return 0.0F;
	}
}
