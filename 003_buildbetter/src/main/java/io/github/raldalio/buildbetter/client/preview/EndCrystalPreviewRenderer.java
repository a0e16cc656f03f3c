/*
 * Previews an end crystal as a faded textured cube. getPlacementPosition takes the block under the
 * crosshair and, when it is obsidian or bedrock, returns the bottom centre of the block above it.
 * canPlaceAt checks that point again: it needs the same base, air at the point, and no entities in
 * the two-block space above the base. render draws a one-block cube there from the crystal texture
 * through the alpha consumer.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Preview renderer for end crystals: the crystal's glass cube above the obsidian or
 * bedrock block under the crosshair.
 */
public class EndCrystalPreviewRenderer implements EntityPreviewRenderer {

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/end_crystal/end_crystal.png");

    /** Texture rectangle (u0, v0, u1, v1) of one face of the glass cube. */
    private static final float[] GLASS_UV = {0.125F, 0.25F, 0.25F, 0.5F};

    /** Box corners per face in {@link Direction} order: bit 1 = +x, 2 = +y, 4 = +z; counter-clockwise from outside. */
    private static final int[][] FACES = {
        {0, 1, 5, 4}, {2, 6, 7, 3}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};

    @Override
    public boolean canRender(Item item) {
        return item == Items.END_CRYSTAL;
    }

    @Override
    public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
        // A BlockHitResult can still be of type MISS, so the type is checked as well as the class;
        // null means no preview.
        if (mc.level == null || !(mc.hitResult instanceof BlockHitResult blockHit)
                || blockHit.getType() == HitResult.Type.MISS) {
            return null;
        }
        BlockPos basePos = blockHit.getBlockPos();
        if (!isCrystalBase(mc.level.getBlockState(basePos))) {
            return null;
        }
        // For example, a base at (10, 64, -3) gives (10.5, 65, -2.5).
        return Vec3.atBottomCenterOf(basePos.above());
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        if (mc.level == null) {
            return false;
        }
        // Rounding (10.5, 65, -2.5) down gives back the block above the base, (10, 65, -3).
        BlockPos pos = BlockPos.containing(position);
        if (!isCrystalBase(mc.level.getBlockState(pos.below())) || !mc.level.getBlockState(pos).isAir()) {
            return false;
        }
        // The space is two blocks tall from that block, e.g. (10, 65, -3) to (11, 67, -2), and any
        // entity inside it fails the placement.
        AABB space = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 2, pos.getZ() + 1);
        return mc.level.getEntitiesOfClass(Entity.class, space).isEmpty();
    }

    private static boolean isCrystalBase(BlockState state) {
        return state.is(Blocks.OBSIDIAN) || state.is(Blocks.BEDROCK);
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                       Vec3 position, Player player, Item heldItem, boolean canPlace) {
        poseStack.pushPose();
        // The pose is camera-relative, so the box coordinates below are measured from the
        // placement point.
        poseStack.translate(position.x - cameraPos.x, position.y - cameraPos.y, position.z - cameraPos.z);
        sink.draw(poseStack,
            PreviewRenderTypes.entityTranslucent(TEXTURE, BlockPos.containing(position)),
            (pose, base) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                // One block wide, floating half a block above the base
                renderBox(pose, alphaConsumer, -0.5F, 0.5F, -0.5F, 0.5F, 1.5F, 0.5F, GLASS_UV);
            });
        poseStack.popPose();
    }

    /** Draws a box from the min to the max corner, every face showing the same texture rectangle. */
    private static void renderBox(PoseStack.Pose pose, VertexConsumer consumer,
                                  float x0, float y0, float z0, float x1, float y1, float z1, float[] uv) {
        // Corners 0 to 3 of each face get bottom-left, bottom-right, top-right and top-left of the
        // rectangle; with GLASS_UV these are (0.125, 0.5), (0.25, 0.5), (0.25, 0.25) and (0.125,
        // 0.25).
        float[][] faceUvs = {{uv[0], uv[3]}, {uv[2], uv[3]}, {uv[2], uv[1]}, {uv[0], uv[1]}};
        for (Direction face : Direction.values()) {
            // The FACES rows depend on Direction.values() order (down, up, north, south, west,
            // east), since the ordinal picks the row.
            int[] corners = FACES[face.ordinal()];
            for (int i = 0; i < 4; i++) {
                int c = corners[i];
                // Each corner index's bits choose min or max per axis, e.g. corner 5 (1 + 4) is
                // (x1, y0, z1). The colour is white, so the texture keeps its own colours until
                // the wrapping consumer fades and tints it.
                consumer.addVertex(pose, (c & 1) != 0 ? x1 : x0, (c & 2) != 0 ? y1 : y0, (c & 4) != 0 ? z1 : z0)
                        .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                        .setUv(faceUvs[i][0], faceUvs[i][1])
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(FULL_BRIGHT)
                        .setNormal(pose, face.getStepX(), face.getStepY(), face.getStepZ());
            }
        }
    }
}
