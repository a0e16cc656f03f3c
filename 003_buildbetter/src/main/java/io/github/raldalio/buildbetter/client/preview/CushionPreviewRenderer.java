package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.cushion.CushionModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.decoration.Cushion;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CushionItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renderer for cushion items.
 * <p>
 * Uses the {@link CushionModel} with the DyeColor-matched texture from
 * {@code textures/entity/cushion/}.
 */
public class CushionPreviewRenderer implements EntityPreviewRenderer {

    // Distance the ray is extended past the hit point when re-clipping against the collision shape
    private static final double COLLISION_SHAPE_RAYCAST_EPSILON = 1 / 1000D;

    private ModelPart model;

    private ModelPart getModel() {
        if (model == null) {
            model = CushionModel.createBodyLayer().bakeRoot();
        }
        return model;
    }

    @Override
    public boolean canRender(Item item) {
        return item instanceof CushionItem;
    }

    @Override
    public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
        if (mc.level == null) {
            return null;
        }

        // This uses the client's current crosshair hit rather than casting a fresh ray as boats
        // do.
        HitResult hitResult = mc.hitResult;
        if (!(hitResult instanceof BlockHitResult blockHit)) {
            return null;
        }

        if (blockHit.getType() == HitResult.Type.MISS) {
            return null;
        }

        BlockPos clickedPos = blockHit.getBlockPos();
        BlockState clickedState = mc.level.getBlockState(clickedPos);

        // Blocks tagged CUSHION_USES_COLLISION_SHAPE are re-clipped against their
        // collision shape; on success, the hit result and clicked state follow that clip.
        if (clickedState.is(BlockTags.CUSHION_USES_COLLISION_SHAPE)) {
            // The ray is extended 0.001 blocks past the outline hit so the clip end lies inside
            // the collision shape and can still hit it.
            Vec3 rayFrom = player.getEyePosition();
            Vec3 ray = blockHit.getLocation().subtract(rayFrom);
            Vec3 rayTo = blockHit.getLocation().add(ray.normalize().scale(COLLISION_SHAPE_RAYCAST_EPSILON));
            BlockHitResult reclipped = clickedState.getCollisionShape(mc.level, clickedPos)
                    .clip(rayFrom, rayTo, clickedPos);
            // If the re-clip misses, the original outline hit and clicked state are kept.
            if (reclipped != null) {
                blockHit = reclipped;
                clickedPos = blockHit.getBlockPos();
                clickedState = mc.level.getBlockState(clickedPos);
            }
        }

        // Cushions only place on top faces (Direction.UP filter)
        if (blockHit.getDirection() != Direction.UP) {
            // Side and bottom faces yield null, meaning no cushion preview.
            return null;
        }

        // Place into the clicked block if it can be replaced, otherwise above it
        BlockPos placePos = clickedState.canBeReplaced() ? clickedPos : clickedPos.above();

        // Y snap to the exact hit location
        return Vec3.atCenterOfWithY(placePos, blockHit.getLocation().y);
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        if (mc.level == null) {
            return false;
        }

        // The spawn box comes from the cushion entity type, so it tracks that type's size.
        AABB spawnBox = EntityTypes.CUSHION.getSpawnAABB(position);

        // Must be placeable and not overlap an existing cushion
        return Cushion.canBePlacedAt(mc.level, spawnBox)
                && mc.level.getEntitiesOfClass(Cushion.class, spawnBox).isEmpty();
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position,
                      Player player, Item item, boolean canPlace) {

        // A cushion item with no colour component previews as white.
        DyeColor color = item.components().getOrDefault(DataComponents.CUSHION_COLOR, DyeColor.WHITE);
        // For example, DyeColor.RED resolves to textures/entity/cushion/red_cushion.png.
        Identifier texture = Identifier.withDefaultNamespace("textures/entity/cushion/" + color.getName() + "_cushion.png");

        // Orient by the player's horizontal facing
        Direction facing = Direction.fromYRot(player.getYRot());

        poseStack.pushPose();

        poseStack.translate(
                position.x - cameraPos.x,
                position.y - cameraPos.y,
                position.z - cameraPos.z
        );

        // Vanilla model coordinates to Minecraft world coordinates
        poseStack.rotateDegrees(Axis.YP, 180.0F - facing.toYRot());
        // Rotating 180 degrees about X flips the model's Y axis, so the next translate by -0.25
        // moves the model up 0.25 in world space.
        poseStack.rotateDegrees(Axis.XP, 180.0F);
        poseStack.translate(0, -0.25, 0);

        sink.draw(
            poseStack,
            PreviewRenderTypes.entityTranslucent(texture, BlockPos.containing(position)),
            (pose, base) -> {
                var alphaConsumer = createAlphaConsumer(base, canPlace);
                getModel().render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        );

        poseStack.popPose();
    }
}
