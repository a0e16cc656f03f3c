/*
 * Previews the placement of an item frame or glow item frame on the block face under the
 * crosshair. getPlacementPosition records the clicked block and face in instance fields, and
 * canPlaceAt and render read those fields afterwards, so it must run first for the current target.
 * Placement is allowed only when the clicked block is solid. render turns the item-frame block
 * model to face away from the clicked face and draws it with the alpha set by canPlace.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BlockStateModel;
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

import org.jetbrains.annotations.Nullable;

/**
 * Renderer for item frames and glow item frames.
 * Uses entity-style placement with block click mode.
 */
public class ItemFramePreviewRenderer implements EntityPreviewRenderer {

    /**
     * Face and block of the last block hit, shared with canPlaceAt and render; both stay null
     * until a block has been hit.
     */
    private Direction cachedDirection;
    private BlockPos cachedClickedPos;

    @Override
    public boolean canRender(Item item) {
        return item == Items.ITEM_FRAME || item == Items.GLOW_ITEM_FRAME;
    }

    @Override
    @Nullable
    public Vec3 getPlacementPosition(Minecraft mc, Player player) {
        if (mc.level == null) return null;
        HitResult hitResult = mc.hitResult;
        if (hitResult instanceof BlockHitResult blockHit) {
            if (blockHit.getType() == HitResult.Type.MISS) return null;
            Direction face = blockHit.getDirection();
            BlockPos clickedPos = blockHit.getBlockPos();
            BlockPos placePos = clickedPos.relative(face);
            cachedDirection = face;
            cachedClickedPos = clickedPos;
            // Example: click (0,0,0) on its NORTH face; placePos is (0,0,-1), its centre
            // (0.5,0.5,-0.5), and moving 0.46875 against north gives z = -0.03125, just in front
            // of the clicked face.
            return Vec3.atCenterOf(placePos).relative(face, -0.46875);
        }
        return null;
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        // Uses the cached clicked block rather than the position argument, so the result always
        // matches the last hit.
        if (mc.level != null && cachedClickedPos != null) {
            BlockState supportState = mc.level.getBlockState(cachedClickedPos);
            return supportState.isSolid();
        }
        return false;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position, Player player, Item item, boolean canPlace) {
        if (cachedDirection == null) return;
        poseStack.pushPose();
        // Adding step * 0.46875 undoes the inset from getPlacementPosition; in the NORTH example z
        // goes back to -0.5, the centre of placePos.
        poseStack.translate(
            position.x - cameraPos.x + cachedDirection.getStepX() * 0.46875,
            position.y - cameraPos.y + cachedDirection.getStepY() * 0.46875,
            position.z - cameraPos.z + cachedDirection.getStepZ() * 0.46875);
        // Wall faces need only a yaw turn, while floor and ceiling faces tip the model 90 degrees
        // about X (UP gives -90, DOWN gives +90) and then turn it half a turn.
        if (cachedDirection.getAxis().isHorizontal()) {
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f - cachedDirection.toYRot()));
        } else {
            float xRot = -90 * cachedDirection.getAxisDirection().getStep();
            poseStack.mulPose(Axis.XP.rotationDegrees(xRot));
            poseStack.mulPose(Axis.YP.rotationDegrees(180.0f));
        }

        Minecraft mc = Minecraft.getInstance();
        boolean isGlow = item == Items.GLOW_ITEM_FRAME;
        BlockPos placePos = cachedClickedPos.relative(cachedDirection);
        // Moves the origin from the block centre to its corner, because the block model is built
        // in 0..1 block space.
        poseStack.translate(-0.5f, -0.5f, -0.5f);

        sink.draw(poseStack,
            PreviewRenderTypes.translucentMovingBlock(placePos),
            (pose, base) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                BlockState fakeState = BlockStateDefinitions.getItemFrameFakeState(isGlow, false);
                BlockStateModel model = mc.getBlockRenderer().getBlockModel(fakeState);
                // Light value 0xF000F0 keeps the preview at full brightness whatever the real
                // light is.
                ModelBlockRenderer.renderModel(poseStack.last(), alphaConsumer, model, 1.0F, 1.0F, 1.0F, 0xF000F0, OverlayTexture.NO_OVERLAY);
            });
        poseStack.popPose();
    }
}
