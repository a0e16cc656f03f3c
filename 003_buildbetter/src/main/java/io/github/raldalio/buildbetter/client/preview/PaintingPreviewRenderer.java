/*
 * Previews a painting on the side of the block the player is looking at. It uses the variant
 * chosen in PaintingVariantCycler or, when none is chosen, whatever Painting.create picks for that
 * spot. getPlacementPosition does the work and caches it, so it must run before canPlaceAt and
 * render, which only read the cache. The clicked position, face and holder are static, shared by
 * all instances and exposed through the getters. render draws one textured quad the size of the
 * variant, plus a border.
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
import net.minecraft.data.AtlasIds;
import net.minecraft.world.entity.decoration.painting.Painting;
import net.minecraft.world.entity.decoration.painting.PaintingVariant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class PaintingPreviewRenderer implements EntityPreviewRenderer {

	// Static so the current preview can be read through the static getters below
	private static @Nullable BlockPos cachedClickedPos;
	private static @Nullable Direction cachedDirection;
	private static @Nullable Holder<PaintingVariant> cachedVariantHolder;

	/**
	 * Null whenever the last lookup found no placement; canPlaceAt and render both treat that as
	 * nothing to show.
	 */
	private AABB cachedBoundingBox;
	private int cachedWidth;
	private int cachedHeight;
	private boolean cachedCanPlace;
	private @Nullable PaintingVariant cachedVariant;

	/**
	 * Holds the selected holder, or the string "auto" when none is selected, so switching between
	 * auto and a chosen variant counts as a change.
	 */
	private @Nullable Object cachedVariantKey;

	@Override
	public boolean canRender(Item item) {
		return item == Items.PAINTING;
	}

	@Override
	public @Nullable Vec3 getPlacementPosition(Minecraft mc, Player player) {
		if (mc.level == null) {
			return null;
		}

		HitResult hitResult = mc.hitResult;
		if (hitResult instanceof BlockHitResult blockHit) {
			if (blockHit.getType() == HitResult.Type.MISS) {
				// Clearing the clicked position makes the static getters report no preview and
				// forces a fresh lookup on the next call.
				cachedClickedPos = null;
				return null;
			}

			Direction face = blockHit.getDirection();
			// Paintings can't be placed on top/bottom faces
			if (face.getAxis().isVertical()) {
				cachedClickedPos = null;
				return null;
			}

			BlockPos clickedPos = blockHit.getBlockPos();
			Holder<PaintingVariant> selected = PaintingVariantCycler.getSelectedVariant();
			Object variantKey = selected != null ? selected : "auto";

			// Return cached bounding box center if nothing changed, checking the spot again as the world may have changed
			if (clickedPos.equals(cachedClickedPos) && face == cachedDirection
					&& variantKey.equals(cachedVariantKey)
					&& cachedBoundingBox != null) {
				cachedCanPlace = new Painting(mc.level, clickedPos.relative(face), face, cachedVariantHolder).survives();
				return cachedBoundingBox.getCenter();
			}

			// Cache the position - assume placeable until checked below
			cachedClickedPos = clickedPos;
			cachedDirection = face;
			cachedBoundingBox = null;
			cachedVariant = null;
			cachedVariantHolder = null;
			cachedVariantKey = variantKey;
			cachedCanPlace = true; // Will be overridden below if invalid

			BlockPos placePos = clickedPos.relative(face);

			ClientLevel level = mc.level;

			try {
				if (selected == null) {
					// Auto-select largest fitting variant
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
					} else {
						return null;
					}
				} else {
					// Specific variant selected - create and check survives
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
				return null;
			}
		}
		return null;
	}

	@Override
	public boolean canPlaceAt(Minecraft mc, Vec3 position) {
		return cachedBoundingBox != null && cachedCanPlace;
	}

	@Override
	public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
	                   Vec3 position, Player player, Item item, boolean canPlace) {
		if (cachedBoundingBox == null || cachedDirection == null || cachedVariant == null) {
			return;
		}

		Vec3 center = cachedBoundingBox.getCenter();

		poseStack.pushPose();
		poseStack.translate(
			center.x - cameraPos.x,
			center.y - cameraPos.y,
			center.z - cameraPos.z
		);

		// Turn the quad to face out from the wall
		poseStack.rotate(Axis.YP.rotationDegrees(180 - cachedDirection.get2DDataValue() * 90));

		// A width of 4 and height of 2 give a quad spanning -2..2 across and -1..1 up around the
		// box centre.
		float halfW = cachedWidth / 2.0F;
		float halfH = cachedHeight / 2.0F;
		// The quad sits 0.03125 toward local -z, the side its normals face.
		float z = -0.03125F;

		TextureAtlas paintingsAtlas = Minecraft.getInstance()
				.getAtlasManager()
				.getAtlasOrThrow(AtlasIds.PAINTINGS);
		TextureAtlasSprite sprite = paintingsAtlas.getSprite(cachedVariant.assetId());

		BlockPos placePos = cachedClickedPos.relative(cachedDirection);
		var renderType = PreviewRenderTypes.entityTranslucent(
				sprite.atlasLocation(), placePos
		);
		sink.draw(poseStack, renderType, (pose, base) -> {
			AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
			// The whole sprite is mapped once: the +x corners take u0 and the -x corners take u1,
			// so the texture runs from +x to -x across the rotated quad.
			float u0 = sprite.getU(0.0F);
			float u1 = sprite.getU(1.0F);
			float v0 = sprite.getV(0.0F);
			float v1 = sprite.getV(1.0F);
			alphaConsumer.addVertex(pose, halfW, -halfH, z)
					.setColor(1.0F, 1.0F, 1.0F, 1.0F)
					.setUv(u0, v1)
					.setOverlay(OverlayTexture.NO_OVERLAY)
					.setLight(FULL_BRIGHT)
					.setNormal(pose, 0.0F, 0.0F, -1.0F);
			alphaConsumer.addVertex(pose, -halfW, -halfH, z)
					.setColor(1.0F, 1.0F, 1.0F, 1.0F)
					.setUv(u1, v1)
					.setOverlay(OverlayTexture.NO_OVERLAY)
					.setLight(FULL_BRIGHT)
					.setNormal(pose, 0.0F, 0.0F, -1.0F);
			alphaConsumer.addVertex(pose, -halfW, halfH, z)
					.setColor(1.0F, 1.0F, 1.0F, 1.0F)
					.setUv(u1, v0)
					.setOverlay(OverlayTexture.NO_OVERLAY)
					.setLight(FULL_BRIGHT)
					.setNormal(pose, 0.0F, 0.0F, -1.0F);
			alphaConsumer.addVertex(pose, halfW, halfH, z)
					.setColor(1.0F, 1.0F, 1.0F, 1.0F)
					.setUv(u0, v0)
					.setOverlay(OverlayTexture.NO_OVERLAY)
					.setLight(FULL_BRIGHT)
					.setNormal(pose, 0.0F, 0.0F, -1.0F);

			// The border gets the same half sizes and depth, with 0.0625 as its last argument.
			PreviewRenderUtils.renderBorder(pose, alphaConsumer, halfW, halfH, z, 0.0625F);
		});
		poseStack.popPose();
	}

	/**
	 * Reads the static cache, so the result reflects the last getPlacementPosition call on any
	 * instance.
	 */
	public static @Nullable Holder<PaintingVariant> getPreviewVariantHolder() {
		return cachedVariantHolder;
	}

	public static @Nullable BlockPos getPreviewClickedPos() {
		return cachedClickedPos;
	}

	public static @Nullable Direction getPreviewDirection() {
		return cachedDirection;
	}
}
