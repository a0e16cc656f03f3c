/*
 * Previews a boat or raft at the point the player's view ray hits within reach, with fluids
 * counted as hits, checks a fixed-size box there for collisions, and draws the matching model. The
 * item's registry path decides everything variant-specific: substring checks on it pick one of
 * four models, and stripping the variant suffix from it gives the texture name. Each model is
 * baked the first time it is needed and then reused by this instance. Nothing is shared between
 * placement, validity and rendering except the position passed in by the caller.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.model.object.boat.RaftModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Renderer for boat and raft items.
 * <p>
 * Handles boat and raft variants, both regular and chest versions.
 */
public class BoatPreviewRenderer implements EntityPreviewRenderer {

    /**
     * Full footprint width and height of the box tested in canPlaceAt; they do not affect the
     * 0.375 vertical offset used when drawing.
     */
    private static final float BOAT_WIDTH = 1.375F;
    private static final float BOAT_HEIGHT = 0.5625F;

    /**
     * Each model stays null until its getter first runs, then the baked root is kept and reused by
     * later calls.
     */
    private ModelPart boatModel;
    private ModelPart chestBoatModel;
    private ModelPart raftModel;
    private ModelPart chestRaftModel;

    private ModelPart getBoatModel() {
        if (boatModel == null) {
            boatModel = BoatModel.createBoatModel().bakeRoot();
        }
        return boatModel;
    }

    private ModelPart getChestBoatModel() {
        if (chestBoatModel == null) {
            chestBoatModel = BoatModel.createChestBoatModel().bakeRoot();
        }
        return chestBoatModel;
    }

    private ModelPart getRaftModel() {
        if (raftModel == null) {
            raftModel = RaftModel.createRaftModel().bakeRoot();
        }
        return raftModel;
    }

    private ModelPart getChestRaftModel() {
        if (chestRaftModel == null) {
            chestRaftModel = RaftModel.createChestRaftModel().bakeRoot();
        }
        return chestRaftModel;
    }

    @Override
    public boolean canRender(Item item) {
        // Accepts every BoatItem, including rafts and chest variants; render works out which
        // variant it is from the registry path.
        return item instanceof BoatItem;
    }

    @Override
    public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
        // With no level loaded there is nothing to clip against, so no preview position exists.
        if (mc.level == null) {
            return null;
        }

        // Replicate vanilla boat placement logic
        Vec3 eye = player.getEyePosition();
        // A unit vector from pitch and yaw; scaled by the interaction range on the next line, the
        // ray ends exactly at the player's reach.
        Vec3 look = Player.calculateViewVector(player.getXRot(), player.getYRot());
        Vec3 end = eye.add(look.scale(player.blockInteractionRange()));
        // Boats use ClipContext.Fluid.ANY (can be placed on fluids)
        BlockHitResult hit = mc.level.clip(new ClipContext(
                eye, end,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.ANY,
                player
        ));

        // MISS means no block or fluid lies within reach, so no boat is previewed.
        if (hit.getType() == HitResult.Type.MISS) {
            return null;
        }

        // The exact hit point is returned rather than a block position, so the preview can sit on
        // a fluid surface or part-way across a block face.
        return hit.getLocation();
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        // Without a level the collision query cannot run, so placement is reported impossible.
        if (mc.level == null) {
            return false;
        }

        // Check if there's room for the boat
        float halfWidth = BOAT_WIDTH / 2.0F;
        // The box is centred on x and z and rises from the hit height; for position (10, 64, 5) it
        // spans (9.3125, 64, 4.3125) to (10.6875, 64.5625, 5.6875).
        AABB boatBox = new AABB(
                position.x - halfWidth, position.y,
                position.z - halfWidth,
                position.x + halfWidth, position.y + BOAT_HEIGHT,
                position.z + halfWidth
        );
        // Placement is allowed only when the level finds no collision inside that box.
        return mc.level.noCollision(boatBox);
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position,
                      Player player, Item item, boolean canPlace) {

        // Determine which variant and get path
        String itemPath = BuiltInRegistries.ITEM.getKey(item).getPath();
        // Plain substring tests: "oak_chest_boat" gives isChest true and isRaft false, while
        // "bamboo_chest_raft" gives both true.
        boolean isChest = itemPath.contains("chest");
        boolean isRaft = itemPath.contains("raft");

        ModelPart model = getModelForVariant(isRaft, isChest);
        Identifier texture = getTextureForItem(itemPath, isChest, isRaft);

        // Paired with the pop at the end, so the transforms below do not leak into the caller's
        // pose stack.
        poseStack.pushPose();

        // Translate to position relative to camera
        poseStack.translate(
                position.x - cameraPos.x,
                position.y - cameraPos.y,
                position.z - cameraPos.z
        );

        // Offset up slightly so boat sits on ground
        poseStack.translate(0.0F, 0.375F, 0.0F);

        // Rotate to match player facing
        poseStack.rotate(Axis.YP.rotationDegrees(180.0F - player.getYRot()));

        // Flip upside down (models are upside-down by default)
        poseStack.scale(-1.0F, -1.0F, 1.0F);

        // Boat models are oriented 90° off
        poseStack.rotate(Axis.YP.rotationDegrees(90.0F));

        // Draw the model with transparency
        sink.draw(
            poseStack,
            PreviewRenderTypes.itemEntityTranslucentCull(texture, BlockPos.containing(position)),
            (pose, base) -> {
                // The consumer supplied by the sink is wrapped with canPlace, so every vertex the
                // model writes goes through that wrapper.
                var alphaConsumer = createAlphaConsumer(base, canPlace);
                model.render(PreviewRenderUtils.modelStack(pose), alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
            }
        );

        poseStack.popPose();
    }

    /**
     * Maps the four combinations of raft and chest to their lazily baked models.
     */
    private ModelPart getModelForVariant(boolean isRaft, boolean isChest) {
        if (isRaft) {
            return isChest ? getChestRaftModel() : getRaftModel();
        } else {
            return isChest ? getChestBoatModel() : getBoatModel();
        }
    }

    /**
     * Removes the variant suffix to get the wood name and builds a texture path from it;
     * "oak_chest_boat" becomes "textures/entity/chest_boat/oak.png", and rafts use the same boat
     * or chest_boat folders.
     */
    private static Identifier getTextureForItem(String itemPath, boolean isChest, boolean isRaft) {
        // Extract wood type from the item path
        String woodType;
        if (isChest && isRaft) {
            woodType = itemPath.replace("_chest_raft", "");
        } else if (isChest) {
            woodType = itemPath.replace("_chest_boat", "");
        } else if (isRaft) {
            woodType = itemPath.replace("_raft", "");
        } else {
            woodType = itemPath.replace("_boat", "");
        }

        String dir = isChest ? "chest_boat" : "boat";
        return Identifier.withDefaultNamespace("textures/entity/" + dir + "/" + woodType + ".png");
    }
}
