/*
 * Previews a minecart item on the rail block under the crosshair. getPlacementPosition turns a hit
 * on any block tagged as a rail into a point at the centre of that block, and any other target
 * into null. canPlaceAt accepts every position. render finds the rail again from that point to
 * choose the cart's yaw, then draws a minecart model that is built once and reused.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.MinecartModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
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

import org.jetbrains.annotations.Nullable;

/**
 * Renderer for minecart previews.
 * Uses entity-style placement on rails with block click mode.
 */
public class MinecartPreviewRenderer implements EntityPreviewRenderer {

    /**
     * Texture used for every minecart item, whatever its kind.
     */
    private static final ResourceLocation MINECART_TEXTURE =
        ResourceLocation.withDefaultNamespace("textures/entity/minecart.png");

    private ModelPart model;

    /**
     * Bakes the model on first use and reuses it afterwards for this renderer.
     */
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
    @Nullable
    public Vec3 getPlacementPosition(Minecraft mc, Player player) {
        if (mc.level == null) return null;
        HitResult hitResult = mc.hitResult;
        if (hitResult instanceof BlockHitResult blockHit) {
            if (blockHit.getType() == HitResult.Type.MISS) return null;
            BlockPos blockPos = blockHit.getBlockPos();
            BlockState blockState = mc.level.getBlockState(blockPos);
            if (!blockState.is(BlockTags.RAILS)) return null;
            // Blocks in the rails tag that are not BaseRailBlock have no shape property, so they
            // are treated as north-south.
            RailShape railShape = blockState.getBlock() instanceof BaseRailBlock railBlock
                ? blockState.getValue(railBlock.getShapeProperty())
                : RailShape.NORTH_SOUTH;
            double yOffset = railShape.isSlope() ? 0.5 : 0.0;
            // Example: a flat rail at (10,64,5) gives (10.5, 64.0625, 5.5); a sloped one gives y =
            // 64.5625.
            return new Vec3(blockPos.getX() + 0.5, blockPos.getY() + 0.0625 + yOffset, blockPos.getZ() + 0.5);
        }
        return null;
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        return true;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position, Player player, Item item, boolean canPlace) {
        poseStack.pushPose();
        poseStack.translate(
            position.x - cameraPos.x,
            position.y - cameraPos.y,
            position.z - cameraPos.z);
        // Raises the model 0.375 above the placement point before it is turned.
        poseStack.translate(0.0f, 0.375f, 0.0f);
        float yRot = getRailYRotation(Minecraft.getInstance(), position);
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - yRot));
        // Flips X and Y so the entity model, which is built upside down, draws the right way up.
        poseStack.scale(-1.0f, -1.0f, 1.0f);

        sink.draw(poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(MINECART_TEXTURE, BlockPos.containing(position)),
            (pose, base) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                getModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, 0xF000F0, OverlayTexture.NO_OVERLAY);
            });
        poseStack.popPose();
    }

    /**
     * Works back to the rail block by taking 0.0625 off y. For a flat rail 64.0625 becomes 64, and
     * for a slope 64.5625 becomes 64.5, which floors to 64, so both land in the same block.
     */
    private static float getRailYRotation(Minecraft mc, Vec3 position) {
        if (mc.level == null) return 0.0f;
        BlockPos blockPos = BlockPos.containing(position.x, position.y - 0.0625, position.z);
        BlockState blockState = mc.level.getBlockState(blockPos);
        if (blockState.getBlock() instanceof BaseRailBlock railBlock) {
            RailShape shape = blockState.getValue(railBlock.getShapeProperty());
            return switch (shape) {
                // East-west rails, flat or sloped, turn the cart 90 degrees; every other shape,
                // and a non-rail block, gives 0.
                case EAST_WEST, ASCENDING_EAST, ASCENDING_WEST -> 90.0f;
                default -> 0.0f;
            };
        }
        return 0.0f;
    }
}
