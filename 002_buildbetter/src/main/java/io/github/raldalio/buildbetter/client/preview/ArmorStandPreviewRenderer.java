package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ArmorStandModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorStandItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Armor-stand-specific preview renderer.
 *
 * <p>Placement uses the block face the player is looking at, with a bottom-center origin
 * in the target block.</p>
 */
public class ArmorStandPreviewRenderer implements EntityPreviewRenderer {

    /**
     * The wooden stand texture is used for every item this renderer accepts.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/armorstand/wood.png");

    private ModelPart model;

    /**
     * Built on first use and then reused. The part-visibility changes below are made once on the
     * cached instance, so every later render keeps the hat and arms hidden.
     */
    private ModelPart getModel() {
        if (model == null) {
            model = ArmorStandModel.createBodyLayer().bakeRoot();
            // Hide hat and arms — only the core stand shape is shown in the preview.
            model.getChild("head").getChild("hat").visible = false;
            model.getChild("right_arm").visible = false;
            model.getChild("left_arm").visible = false;
        }
        return model;
    }

    @Override
    public boolean canRender(Item item) {
        // This check is keyed on the item type, not on a block state.
        return item instanceof ArmorStandItem;
    }

    /**
     * Returns the bottom center of the targeted block if it is replaceable, otherwise of the
     * block next to the clicked face. Returns {@code null} when nothing is targeted or the
     * clicked face is DOWN.
     */
    @Override
    @Nullable
    public Vec3 getPlacementPosition(Minecraft mc, Player player) {
        // No level means nothing can be targeted, so there is no position.
        if (mc.level == null) return null;
        Vec3 pos;
        // Only block hits can give a position. Entity hits and any other hit types fall through to
        // null.
        if (mc.hitResult instanceof BlockHitResult bhr) {
            // A block hit result can still be a miss. Its block position then means nothing.
            if (bhr.getType() == HitResult.Type.MISS) return null;
            Direction face = bhr.getDirection();
            // Clicking the underside of a block never produces a preview position.
            if (face == Direction.DOWN) return null;

            BlockPos hitPos = bhr.getBlockPos();
            BlockPos placePos;
            // A replaceable block at the hit is filled by the stand itself instead of the cell
            // beside it.
            if (mc.level.getBlockState(hitPos).canBeReplaced()) {
                placePos = hitPos;
            } else {
                placePos = hitPos.relative(face);
            }

            // The origin is the centre of the floor of the cell. For example, cell (3, 64, -2)
            // gives (3.5, 64.0, -1.5).
            pos = Vec3.atBottomCenterOf(placePos);
        } else {
            return null;
        }
        return pos;
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        // Builds the armor stand's own bounding box, standing on the origin point. The spot is
        // valid only if no block collides with the box and no entity at all is inside it. Because
        // no entity is excluded, the player counts too.
        if (mc.level == null) return false;
        AABB aabb = EntityType.ARMOR_STAND.getDimensions()
                .makeBoundingBox(position.x, position.y, position.z);
        return mc.level.noCollision(aabb) && mc.level.getEntities(null, aabb).isEmpty();
    }

    @Override
    public void render(PoseStack poseStack,
                       PreviewSink sink,
                       Vec3 cameraPos,
                       Vec3 position,
                       Player player,
                       Item item,
                       boolean canPlace) {
        // Snap to nearest 45° sector.
        float yRot = Mth.floor(
                (Mth.wrapDegrees(player.getYRot() - 180.0F) + 22.5F) / 45.0F) * 45.0F;

        poseStack.pushPose();
        poseStack.translate(
                position.x - cameraPos.x,
                position.y - cameraPos.y,
                position.z - cameraPos.z);

        // The snapped angle is turned into a yaw about the vertical axis around the stand's
        // origin.
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - yRot));

        // Flip the model so the stand is right-side-up.
        poseStack.scale(-1.0F, -1.0F, 1.0F);

        // Shift so the feet rest on the surface at Y=0 of the translated frame.
        poseStack.translate(0.0F, -1.501F, 0.0F); // slight epsilon to avoid z-fighting

        // 15728880 is the packed light value with block and sky light both at maximum, so the
        // preview ignores world lighting. The render type is keyed by the block cell that contains
        // the origin.
        sink.draw(poseStack,
                PreviewRenderTypes.entityTranslucent(TEXTURE, BlockPos.containing(position)),
                (pose, base) -> {
                    var alphaConsumer = createAlphaConsumer(base, canPlace);
                    getModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, 15728880, OverlayTexture.NO_OVERLAY);
                });

        poseStack.popPose();
    }
}
