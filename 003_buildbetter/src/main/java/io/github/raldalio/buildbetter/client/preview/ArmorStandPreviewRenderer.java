/*
 * Draws a see-through armor stand where an armor stand item would go. getPlacementPosition picks
 * the spot from the block the player is looking at, canPlaceAt tests that spot for blocks and
 * entities, and render draws the model there facing the player in 45-degree steps. The model is
 * baked on first render and reused after that.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.armorstand.ArmorStandModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorStandItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Ghost preview renderer for armor stands. Renders the real ArmorStandModel
 * with the hat and both arms hidden.
 */
public class ArmorStandPreviewRenderer implements EntityPreviewRenderer {

    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/armorstand/armorstand.png");
    private ModelPart model;

    /**
     * Bakes the armor stand layer only on the first call and keeps it for every later render, so
     * the hidden hat and arms stay hidden for the life of this instance.
     */
    private ModelPart getModel() {
        if (model == null) {
            model = ArmorStandModel.createBodyLayer().bakeRoot();
            // Hide the hat and both arms
            model.getChild("head").getChild("hat").visible = false;
            model.getChild("right_arm").visible = false;
            model.getChild("left_arm").visible = false;
        }
        return model;
    }

    @Override
    public boolean canRender(Item item) {
        return item instanceof ArmorStandItem;
    }

    @Override
    public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
        if (mc.level == null) return null;

        HitResult hitResult = mc.hitResult;
        if (!(hitResult instanceof BlockHitResult blockHit)) return null;
        if (blockHit.getType() == HitResult.Type.MISS) return null;

        Direction face = blockHit.getDirection();
        // A click on a block's underside gives no position, so nothing is previewed there.
        if (face == Direction.DOWN) return null;

        BlockPos hitPos = blockHit.getBlockPos();
        BlockPos placePos;
        // If the looked-at block can be replaced, the stand takes its place; otherwise the stand
        // goes into the neighbouring block on the clicked face.
        if (mc.level.getBlockState(hitPos).canBeReplaced()) {
            placePos = hitPos;
        } else {
            placePos = hitPos.relative(face);
        }

        // The returned point is the centre of the chosen block's bottom face.
        return Vec3.atBottomCenterOf(placePos);
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        if (mc.level == null) return false;
        // The test box is 0.5 wide and 1.975 tall, centred on the position and rising from its y.
        // Placement needs the box free of both block collisions and any entity.
        double asW = 0.5;
        double asH = 1.975;
        var aabb = new AABB(
                position.x - asW / 2, position.y, position.z - asW / 2,
                position.x + asW / 2, position.y + asH, position.z + asW / 2);
        return mc.level.noCollision(aabb) && mc.level.getEntitiesOfClass(Entity.class, aabb).isEmpty();
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position, Player player, Item item, boolean canPlace) {
        // Snaps the yaw to the nearest 45-degree step. For a player yaw of 100: 100 - 180 = -80,
        // (-80 + 22.5) / 45 = -1.28, floored to -2, giving -90. The model is then turned by 180 -
        // (-90) = 270 degrees.
        float yRot = Mth.floor((Mth.wrapDegrees(player.getYRot() - 180.0F) + 22.5F) / 45.0F) * 45.0F;

        poseStack.pushPose();
        poseStack.translate(position.x - cameraPos.x, position.y - cameraPos.y, position.z - cameraPos.z);
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - yRot));
        // The scale flips X and Y into the model's space; because Y is flipped, the -1.501 shift
        // moves the model up by 1.501 blocks in world space.
        poseStack.scale(-1.0f, -1.0f, 1.0f);
        poseStack.translate(0.0f, -1.501f, 0.0f);

        sink.draw(poseStack,
                PreviewRenderTypes.entityTranslucent(TEXTURE, BlockPos.containing(position)),
                (pose, base) -> {
                    AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                    getModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                });

        poseStack.popPose();
    }
}
