/*
 * Draws translucent previews of standing and wall banners, and picks the wall variant when the
 * player aims at a side face. adjustPlacementState finds the wall banner of the same dye color,
 * reusing wallBannerCache across calls, and asks that block for its placement state. render
 * chooses a lazily baked structure model and flag model by banner kind and applies a rotation and
 * scale that all draws share. It then draws the flag again, once for the base color and once for
 * each pattern layer on the banner held in hand.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.BannerFlagModel;
import net.minecraft.client.model.BannerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.AbstractBannerBlock;
import net.minecraft.world.level.block.BannerBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;

/**
 * Block-specific preview renderer for banner blocks (standing and wall variants).
 *
 * <p>When the player clicks a horizontal face with a standing banner, {@link #adjustPlacementState}
 * swaps in the matching wall banner state.</p>
 */
public class BannerPreviewRenderer implements BlockPreviewRenderer {

    /**
     * Texture for the pole, bar and flag in the first draw call; the base color and pattern layers
     * instead use sprites from the banner sheet atlas.
     */
    private static final ResourceLocation BANNER_TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/entity/banner_base.png");

    /** Caches standing→wall block pairs. */
    private final Map<Block, Block> wallBannerCache = new HashMap<>();

    // Standing banner model
    private ModelPart standingBannerModel;
    // Wall banner model
    private ModelPart wallBannerModel;
    // Standing pattern-flag model
    private ModelPart standingBannerFlagModel;
    // Wall pattern-flag model
    private ModelPart wallBannerFlagModel;

    // -------------------------------------------------------------------------
    // Model accessors
    // -------------------------------------------------------------------------

    private ModelPart getStandingBannerModel() {
        // Each of the four model accessors bakes its layer on first use and then reuses it. The
        // standing variants pass true and the wall variants pass false.
        if (standingBannerModel == null) {
            standingBannerModel = BannerModel.createBodyLayer(true).bakeRoot();
        }
        return standingBannerModel;
    }

    private ModelPart getWallBannerModel() {
        if (wallBannerModel == null) {
            wallBannerModel = BannerModel.createBodyLayer(false).bakeRoot();
        }
        return wallBannerModel;
    }

    private ModelPart getStandingBannerFlagModel() {
        if (standingBannerFlagModel == null) {
            standingBannerFlagModel = BannerFlagModel.createFlagLayer(true).bakeRoot();
        }
        return standingBannerFlagModel;
    }

    private ModelPart getWallBannerFlagModel() {
        if (wallBannerFlagModel == null) {
            wallBannerFlagModel = BannerFlagModel.createFlagLayer(false).bakeRoot();
        }
        return wallBannerFlagModel;
    }

    // -------------------------------------------------------------------------
    // Color-pair lookup
    // -------------------------------------------------------------------------

    /**
     * Returns the wall-banner block that matches the given standing-banner block's dye color.
     * Delegates to {@link PreviewRenderUtils#findWallVariant} with a same-color predicate.
     */
    private Block getWallBannerBlock(BannerBlock bannerBlock) {
        // The cache is passed in so repeated lookups for the same standing block can reuse an
        // earlier pairing. The predicate casts both blocks to AbstractBannerBlock and matches them
        // on dye color alone.
        return PreviewRenderUtils.findWallVariant(bannerBlock, WallBannerBlock.class,
                (standing, wall) -> ((AbstractBannerBlock) wall).getColor() == ((AbstractBannerBlock) standing).getColor(),
                wallBannerCache);
    }

    // -------------------------------------------------------------------------
    // BlockPreviewRenderer
    // -------------------------------------------------------------------------

    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Clicking a side face places the wall variant on that face; otherwise keep the standing state.
        if (blockItem.getBlock() instanceof BannerBlock bannerBlock
                && ctx.getClickedFace().getAxis().isHorizontal()) {
            // This can be null when no wall block of the same color is found; the standing state
            // is then kept.
            Block wallBlock = getWallBannerBlock(bannerBlock);
            if (wallBlock != null) {
                // getStateForPlacement may return null, for example when no wall orientation fits;
                // in that case placement also falls back to the standing state.
                BlockState wallState = wallBlock.getStateForPlacement(ctx);
                if (wallState != null) return wallState;
            }
        }
        return currentState;
    }

    @Override
    public boolean canRender(BlockState state) {
        // Standing and wall banners both extend AbstractBannerBlock, so both kinds pass here,
        // while the BannerBlock check in render tells them apart.
        return state.getBlock() instanceof AbstractBannerBlock;
    }

    @Override
    public void render(PoseStack poseStack,
                       PreviewSink sink,
                       Vec3 cameraPos,
                       BlockPos pos,
                       BlockState state,
                       boolean canPlace) {
        boolean isStanding = state.getBlock() instanceof BannerBlock;
        ModelPart structureModel = isStanding ? getStandingBannerModel() : getWallBannerModel();
        ModelPart flagModel = isStanding ? getStandingBannerFlagModel() : getWallBannerFlagModel();

        // Worked example: a standing banner with ROTATION_16 = 4 gives -(4 × 22.5) = -90°.
        float angle;
        if (isStanding) {
            // Standing banners rotate in 16 steps of 22.5°.
            angle = -(state.getValue(BlockStateProperties.ROTATION_16) * 22.5F);
        } else {
            // The facing property is looked up by name. For wall banners the angle is the negated
            // yaw of the facing, so a SOUTH facing (0°) gives 0° and a NORTH facing (180°) gives
            // -180°.
            angle = -((Direction) state.getValue(PreviewRenderUtils.findProperty(state, "facing"))).toYRot();
        }

        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);
        // The model is moved to the horizontal center of the block first, so the Y rotation turns
        // it in place and does not swing it around the block corner.
        poseStack.translate(0.5F, 0.0F, 0.5F);
        poseStack.mulPose(Axis.YP.rotationDegrees(angle));
        // Scales the model to two thirds. The negative Y and Z flip the model's downward-Y space
        // so the banner stands upright and still faces the rotated direction.
        poseStack.scale(0.6666667F, -0.6666667F, -0.6666667F);

        // All transforms are pushed before this first draw, so the pattern layers drawn later use
        // the same pose and line up with the flag.
        sink.draw(poseStack,
                PreviewRenderTypes.itemEntityTranslucentCull(BANNER_TEXTURE, pos),
                (pose, base) -> {
                    var alphaConsumer = createAlphaConsumer(base, canPlace);
                    PoseStack ms = PreviewRenderUtils.modelStack(pose);
                    structureModel.render(ms, alphaConsumer, 15728880, OverlayTexture.NO_OVERLAY);
                    flagModel.render(ms, alphaConsumer, 15728880, OverlayTexture.NO_OVERLAY);
                });

        // The base color comes from the block state, but the pattern layers come from the held
        // item, so with no banner in hand only the plain base is drawn.
        DyeColor baseColor = ((AbstractBannerBlock) state.getBlock()).getColor();
        renderPatternLayers(flagModel, poseStack, sink, pos, baseColor, canPlace);

        poseStack.popPose();
    }

    // -------------------------------------------------------------------------
    // Private helpers
    // -------------------------------------------------------------------------

    private void renderPatternLayers(ModelPart flagModel,
                                     PoseStack poseStack,
                                     PreviewSink sink,
                                     BlockPos pos,
                                     DyeColor baseColor,
                                     boolean canPlace) {
        // Resolves a Material by fetching its atlas from the texture manager and looking up the
        // sprite. This assumes the texture is a TextureAtlas.
        Function<Material, TextureAtlasSprite> materialSet =
                material -> ((TextureAtlas) Minecraft.getInstance()
                        .getTextureManager()
                        .getTexture(material.atlasLocation()))
                        .getSprite(material.texture());

        // A single render type on the banner sheet is shared by the base layer and every pattern
        // layer.
        RenderType bannerRenderType = PreviewRenderTypes.entityTranslucent(Sheets.BANNER_SHEET, pos);

        // Base background
        renderBannerLayer(flagModel, poseStack, sink, materialSet, bannerRenderType,
                Sheets.BANNER_BASE, baseColor.getTextureDiffuseColor(), canPlace);

        // Pattern layers from the held banner item (capped at 16)
        ItemStack bannerItem = getHeldBannerItem();
        // Layers are drawn in list order after the base, so later patterns appear over earlier
        // ones. With 20 layers, count = min(16, 20) = 16, and layers 17 to 20 are skipped.
        if (bannerItem != null) {
            BannerPatternLayers patterns = bannerItem.get(DataComponents.BANNER_PATTERNS);
            if (patterns != null) {
                int count = Math.min(16, patterns.layers().size());
                for (int i = 0; i < count; i++) {
                    BannerPatternLayers.Layer layer = patterns.layers().get(i);
                    Material mat = Sheets.getBannerMaterial(layer.pattern());
                    renderBannerLayer(flagModel, poseStack, sink, materialSet, bannerRenderType,
                            mat, layer.color().getTextureDiffuseColor(), canPlace);
                }
            }
        }
    }

    private void renderBannerLayer(ModelPart flagModel,
                                   PoseStack poseStack,
                                   PreviewSink sink,
                                   Function<Material, TextureAtlasSprite> materialSet,
                                   RenderType renderType,
                                   Material material,
                                   int color,
                                   boolean canPlace) {
        // The sprite is resolved before the draw callback runs, so the atlas lookup happens once
        // for each layer.
        TextureAtlasSprite sprite = materialSet.apply(material);
        sink.draw(poseStack, renderType, (pose, base) -> {
            // Wrapping remaps the model's UVs into this sprite's region of the atlas. The color
            // argument then tints the whole flag with the layer's dye color.
            VertexConsumer spriteConsumer = sprite.wrap(base);
            var alphaConsumer = createAlphaConsumer(spriteConsumer, canPlace);
            flagModel.render(PreviewRenderUtils.modelStack(pose), alphaConsumer, 15728880, OverlayTexture.NO_OVERLAY, color);
        });
    }

    /**
     * Returns the banner {@link ItemStack} held in the main hand, else in the off hand,
     * or {@code null} if the player has no banner item in hand.
     */
    private static ItemStack getHeldBannerItem() {
        // The main hand is checked first, so a banner in the main hand wins over one in the off
        // hand. Any banner block item matches, whatever its color.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return null;
        ItemStack main = mc.player.getMainHandItem();
        if (main.getItem() instanceof BlockItem mainBlock
                && mainBlock.getBlock() instanceof AbstractBannerBlock) return main;
        ItemStack off = mc.player.getOffhandItem();
        if (off.getItem() instanceof BlockItem offBlock
                && offBlock.getBlock() instanceof AbstractBannerBlock) return off;
        return null;
    }
}
