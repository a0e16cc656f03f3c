/*
 * Draws a see-through banner for a banner block state in several passes. The first pass draws the
 * pole, bar and flag with the plain banner texture; the flag is then drawn again for the base
 * color and once per pattern layer of the banner held in hand. adjustPlacementState switches a
 * standing banner to its matching wall banner when a side face is clicked. render picks standing
 * or wall models by block class and turns them by the state's rotation or facing. The four models
 * are built on first use and kept in this instance.
 */
package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.object.banner.BannerFlagModel;
import net.minecraft.client.model.object.banner.BannerModel;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteGetter;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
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
 * Ghost preview renderer for banner blocks. Renders the banner model
 * with its rotation and scale, the base color layer and the pattern
 * layers of the held banner item.
 */
public class BannerPreviewRenderer implements BlockPreviewRenderer {

    private static final Identifier BANNER_TEXTURE = Identifier.withDefaultNamespace("textures/entity/banner_base.png");

    /**
     * Maps each standing banner to its wall variant and is handed to
     * PreviewRenderUtils.findWallVariant on every lookup.
     */
    private final Map<Block, Block> wallBannerCache = new HashMap<>();
    /**
     * Baked model roots, each built on the first call to its getter and reused after; the standing
     * forms pass true to their layer builders and the wall forms pass false.
     */
    private ModelPart standingBannerModel;
    private ModelPart wallBannerModel;
    private ModelPart standingBannerFlagModel;
    private ModelPart wallBannerFlagModel;

    private ModelPart getStandingBannerModel() {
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

    /** Finds the matching wall banner for a standing banner via color comparison. */
    private Block getWallBannerBlock(BannerBlock bannerBlock) {
        // A wall banner matches when its dye color equals the standing banner's; the casts expect
        // both blocks to be banner blocks.
        return PreviewRenderUtils.findWallVariant(bannerBlock, WallBannerBlock.class,
                (standing, wall) -> ((AbstractBannerBlock) wall).getColor() == ((AbstractBannerBlock) standing).getColor(),
                wallBannerCache);
    }

    @Override
    public BlockState adjustPlacementState(BlockItem blockItem, BlockPlaceContext ctx, BlockState currentState) {
        // Only a standing banner clicked on a horizontal face is changed; clicks on the top or
        // bottom keep the given state.
        if (blockItem.getBlock() instanceof BannerBlock bannerBlock
                && ctx.getClickedFace().getAxis().isHorizontal()) {
            Block wallBlock = getWallBannerBlock(bannerBlock);
            if (wallBlock != null) {
                BlockState wallState = wallBlock.getStateForPlacement(ctx);
                // Falls back to the given state when no wall variant is found or that variant
                // returns no placement state in this context.
                if (wallState != null) {
                    return wallState;
                }
            }
        }
        return currentState;
    }

    /** Returns true for all AbstractBannerBlock variants (standing and wall). */
    @Override
    public boolean canRender(BlockState state) {
        return state.getBlock() instanceof AbstractBannerBlock;
    }

    @Override
    public void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos, BlockState state, boolean canPlace) {
        // Standing and wall banners are told apart by block class; any AbstractBannerBlock that is
        // not a BannerBlock is drawn with the wall models.
        boolean isStanding = state.getBlock() instanceof BannerBlock;
        ModelPart structureModel = isStanding ? getStandingBannerModel() : getWallBannerModel();
        ModelPart flagModel = isStanding ? getStandingBannerFlagModel() : getWallBannerFlagModel();

        // Compute rotation angle (degrees)
        float angle;
        if (isStanding) {
            // ROTATION_16 holds 0 to 15 in 22.5-degree steps, so a value of 4 gives -90 degrees.
            int rotation = state.getValue(BlockStateProperties.ROTATION_16);
            angle = -(rotation * 22.5F);
        } else {
            // Wall banners turn by the yaw of their facing property, which is found by name; an
            // east-facing banner has toYRot 270, so the angle is -270 degrees.
            Direction facing = state.getValue(PreviewRenderUtils.findProperty(state, "facing"));
            angle = -(facing.toYRot());
        }

        poseStack.pushPose();
        PreviewRenderUtils.translateToBlock(poseStack, pos, cameraPos);
        // Rotate around the horizontal center of the block
        poseStack.translate(0.5f, 0.0f, 0.5f);
        poseStack.rotate(Axis.YP.rotationDegrees(angle));
        // Scale to banner size, flipping Y and Z into model space
        poseStack.scale(2.0f / 3.0f, -2.0f / 3.0f, -2.0f / 3.0f);

        // Pole, bar and flag with the plain banner texture
        sink.draw(poseStack,
                PreviewRenderTypes.itemEntityTranslucentCull(BANNER_TEXTURE, pos),
                (pose, base) -> {
                    // One consumer feeds both the structure and the flag, so the whole banner body
                    // goes out in a single draw with one texture.
                    AlphaVertexConsumer alphaConsumer = createAlphaConsumer(base, canPlace);
                    PoseStack ms = PreviewRenderUtils.modelStack(pose);
                    structureModel.render(ms, alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                    flagModel.render(ms, alphaConsumer, FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                });

        // Render base banner pattern + pattern layers from held item
        DyeColor baseColor = ((AbstractBannerBlock) state.getBlock()).getColor();
        // The base color comes from the block state's banner, while the pattern layers come from
        // whichever banner is held, so the two need not match.
        renderPatternLayers(flagModel, poseStack, sink, pos,
                baseColor, canPlace);

        poseStack.popPose();
    }

    private void renderPatternLayers(ModelPart flagModel, PoseStack poseStack, PreviewSink sink,
                                      BlockPos pos, DyeColor baseColor, boolean canPlace) {
        // Fetches each sprite's atlas from the texture manager using the atlas location in the
        // sprite id, then casts it to a TextureAtlas before reading the sprite.
        SpriteGetter spriteGetter = id -> {
            TextureAtlas atlas = (TextureAtlas) Minecraft.getInstance()
                    .getTextureManager().getTexture(id.atlasLocation());
            return atlas.getSprite(id.texture());
        };
        // One render type on the banner atlas sheet is shared by the base layer and every pattern
        // layer.
        RenderType bannerRenderType = PreviewRenderTypes.entityTranslucent(Sheets.BANNER_SHEET, pos);

        // Base layer tinted with the banner's color
        renderBannerLayer(flagModel, poseStack, sink, spriteGetter, bannerRenderType,
                Sheets.BANNER_BASE, baseColor.getTextureDiffuseColor(), canPlace);

        // Pattern layers from held item (up to 16)
        ItemStack bannerItem = getHeldBannerItem();
        if (bannerItem != null) {
            BannerPatternLayers patterns = bannerItem.get(DataComponents.BANNER_PATTERNS);
            if (patterns != null) {
                // Draws at most the first 16 layers, in list order, each as its own draw after the
                // base layer.
                int count = Math.min(16, patterns.layers().size());
                for (int i = 0; i < count; i++) {
                    BannerPatternLayers.Layer layer = patterns.layers().get(i);
                    SpriteId spriteId = Sheets.getBannerSprite(layer.pattern());
                    renderBannerLayer(flagModel, poseStack, sink, spriteGetter, bannerRenderType,
                            spriteId, layer.color().getTextureDiffuseColor(), canPlace);
                }
            }
        }
    }

    private void renderBannerLayer(ModelPart flagModel, PoseStack poseStack,
                                    PreviewSink sink, SpriteGetter spriteGetter,
                                    RenderType renderType, SpriteId spriteId,
                                    int color, boolean canPlace) {
        // sprite.wrap remaps the flag model's texture coordinates into the sprite's area of the
        // atlas, so one flag model serves the base and every pattern.
        TextureAtlasSprite sprite = spriteGetter.get(spriteId);
        sink.draw(poseStack, renderType,
                (pose, base) -> {
                    VertexConsumer spriteConsumer = sprite.wrap(base);
                    AlphaVertexConsumer alphaConsumer = createAlphaConsumer(spriteConsumer, canPlace);
                    // The color argument is the dye's diffuse color, passed as the tint for this
                    // layer's vertices.
                    flagModel.render(PreviewRenderUtils.modelStack(pose), alphaConsumer,
                            FULL_BRIGHT, OverlayTexture.NO_OVERLAY, color);
                });
    }

    /**
     * Prefers the main hand and falls back to the off hand. Returns null when there is no player
     * or when neither hand holds a banner block item.
     */
    private static ItemStack getHeldBannerItem() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return null;
        ItemStack main = mc.player.getMainHandItem();
        if (main.getItem() instanceof BlockItem item && item.getBlock() instanceof AbstractBannerBlock) {
            return main;
        }
        ItemStack off = mc.player.getOffhandItem();
        if (off.getItem() instanceof BlockItem item && item.getBlock() instanceof AbstractBannerBlock) {
            return off;
        }
        return null;
    }
}
