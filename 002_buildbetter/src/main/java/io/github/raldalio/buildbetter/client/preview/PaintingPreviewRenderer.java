/*
 * Previews a painting on the side face of a block and works out which variant would appear and
 * whether it fits. getPlacementPosition builds a throwaway Painting entity for the target, using
 * either the variant chosen by PaintingVariantCycler or one picked by Painting.create, and caches
 * its bounding box, size and fit. canPlaceAt and render read only that cache. The clicked block,
 * face and variant holder are static, so every instance shares them, and they are exposed through
 * static getters. render draws a textured quad the size of the variant, with a border.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.PaintingVariantCycler;
import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Renderer for paintings.
 * Uses entity-style placement with block click mode.
 */
public class PaintingPreviewRenderer implements EntityPreviewRenderer {

    // Painting-specific caching
    @Nullable private static BlockPos cachedClickedPos;
    /**
     * Static and set by getPlacementPosition; the static getters at the end of the class return
     * these three fields.
     */
    @Nullable private static Direction cachedDirection;
    @Nullable private static Holder<PaintingVariant> cachedVariantHolder;

    /**
     * Bounding box of the last painting built; null means no valid painting was found for the
     * current target.
     */
    private AABB cachedBoundingBox;
    private int cachedWidth;
    private int cachedHeight;
    /**
     * False only when a chosen variant was built but Painting.survives() rejected it.
     */
    private boolean cachedCanPlace;
    @Nullable private PaintingVariant cachedVariant;
    /**
     * Cache key for the variant: the selected holder, or the string "auto" when the game picks the
     * variant.
     */
    @Nullable private Object cachedVariantKey;

    @Override
    public boolean canRender(Item item) {
        return item == Items.PAINTING;
    }

    @Override
    @Nullable
    public Vec3 getPlacementPosition(Minecraft mc, Player player) {
        if (mc.level == null) return null;
        HitResult hitResult = mc.hitResult;
        if (hitResult instanceof BlockHitResult blockHit) {
            if (blockHit.getType() == HitResult.Type.MISS) return null;
            Direction face = blockHit.getDirection();
            // Paintings are previewed only on wall faces; floor and ceiling hits give no position.
            if (face.getAxis().isVertical()) return null;
            BlockPos clickedPos = blockHit.getBlockPos();
            Holder<PaintingVariant> selected = PaintingVariantCycler.getSelectedVariant();
            Object variantKey = selected != null ? selected : "auto";
            // The cache is reused only when block, face and variant key all match and a box was
            // found. A failed attempt leaves the box null, so it is retried on the next call.
            if (clickedPos.equals(cachedClickedPos) && face == cachedDirection
                    && variantKey.equals(cachedVariantKey) && cachedBoundingBox != null) {
                return cachedBoundingBox.getCenter();
            }
            cachedClickedPos = clickedPos;
            cachedDirection = face;
            cachedBoundingBox = null;
            cachedVariant = null;
            cachedVariantHolder = null;
            cachedVariantKey = variantKey;
            cachedCanPlace = true;
            BlockPos placePos = clickedPos.relative(face);
            ClientLevel level = mc.level;
            try {
                if (selected == null) {
                    // Painting.create picks a variant that fits; an empty result leaves the box
                    // null and gives no preview.
                    Optional<Painting> result = Painting.create(level, placePos, face);
                    if (result.isPresent()) {
                        Painting painting = result.get();
                        PaintingVariant variant = painting.getVariant().value();
                        cachedVariant = variant;
                        cachedVariantHolder = painting.getVariant();
                        cachedWidth = variant.width();
                        cachedHeight = variant.height();
                        cachedBoundingBox = painting.getBoundingBox();
                        return cachedBoundingBox.getCenter();
                    }
                } else {
                    // A chosen variant is always built, and a failed survives() check only marks
                    // it as not placeable, so a variant that does not fit still shows.
                    Painting painting = new Painting(level, placePos, face, selected);
                    cachedVariant = selected.value();
                    cachedVariantHolder = selected;
                    cachedBoundingBox = painting.getBoundingBox();
                    cachedWidth = cachedVariant.width();
                    cachedHeight = cachedVariant.height();
                    if (!painting.survives()) {
                        cachedCanPlace = false;
                    }
                    return cachedBoundingBox.getCenter();
                }
            } catch (Exception e) {
                // Invalid placement
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean canPlaceAt(Minecraft mc, Vec3 position) {
        return cachedBoundingBox != null && cachedCanPlace;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position, Player player, Item item, boolean canPlace) {
        if (cachedBoundingBox == null || cachedDirection == null || cachedVariant == null) return;

        Vec3 center = cachedBoundingBox.getCenter();
        poseStack.pushPose();
        poseStack.translate(
            center.x - cameraPos.x,
            center.y - cameraPos.y,
            center.z - cameraPos.z);

        // get2DDataValue gives SOUTH 0, WEST 1, NORTH 2 and EAST 3; for a NORTH face, 180 - 2*90 =
        // 0 degrees.
        poseStack.mulPose(Axis.YP.rotationDegrees(180 - cachedDirection.get2DDataValue() * 90));

        // Half of the variant's width and height; for example a 2 by 1 variant gives halfW 1 and
        // halfH 0.5.
        float halfW = cachedWidth / 2.0f;
        float halfH = cachedHeight / 2.0f;
        // Draws the quad 1/32 block toward the front of the painting so it is not hidden by the
        // wall.
        float z = -0.03125f;

        TextureAtlas paintingsAtlas = (TextureAtlas)
            Minecraft.getInstance().getTextureManager().getTexture(
                ResourceLocation.withDefaultNamespace("textures/atlas/paintings.png"));
        TextureAtlasSprite sprite =
            paintingsAtlas.getSprite(cachedVariant.assetId());

        BlockPos placePos = cachedClickedPos.relative(cachedDirection);

        sink.draw(poseStack,
            PreviewRenderTypes.entityTranslucent(sprite.atlasLocation(), placePos),
            (pose, base) -> {
                AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                float u0 = sprite.getU(0.0f);
                float u1 = sprite.getU(1.0f);
                float v0 = sprite.getV(0.0f);
                float v1 = sprite.getV(1.0f);
                // The vertex at +halfW takes u0 and the one at -halfW takes u1, so U runs from +X
                // to -X and the picture reads the right way once it is turned to face the wall
                // normal.
                alphaConsumer.addVertex(pose, halfW, -halfH, z).setColor(1f, 1f, 1f, 1f).setUv(u0, v1)
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0f, 0f, -1f);
                alphaConsumer.addVertex(pose, -halfW, -halfH, z).setColor(1f, 1f, 1f, 1f).setUv(u1, v1)
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0f, 0f, -1f);
                alphaConsumer.addVertex(pose, -halfW, halfH, z).setColor(1f, 1f, 1f, 1f).setUv(u1, v0)
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0f, 0f, -1f);
                alphaConsumer.addVertex(pose, halfW, halfH, z).setColor(1f, 1f, 1f, 1f).setUv(u0, v0)
                    .setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0f, 0f, -1f);
                // Border of 0.0625 is drawn on the same plane and with the same alpha consumer as
                // the picture.
                PreviewRenderUtils.renderBorder(pose, alphaConsumer, halfW, halfH, z, 0.0625f);
            });
        poseStack.popPose();
    }

    // ==================== Static Accessors ====================

    @Nullable
    public static Holder<PaintingVariant> getPreviewVariantHolder() {
        // Null until a painting has been built, and cleared whenever the target or variant
        // changes.
        return cachedVariantHolder;
    }

    @Nullable
    public static BlockPos getPreviewClickedPos() {
        return cachedClickedPos;
    }

    @Nullable
    public static Direction getPreviewDirection() {
        return cachedDirection;
    }
}
