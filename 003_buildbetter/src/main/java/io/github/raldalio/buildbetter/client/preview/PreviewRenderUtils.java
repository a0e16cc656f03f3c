package io.github.raldalio.buildbetter.client.preview;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.render.PreviewSink;

import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.AtlasIds;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Shared helpers for the placement previews: translucent consumers, pose set-up,
 * block-state lookups and the billboard icons.
 */
public final class PreviewRenderUtils {

    /** Icon shown where a placement would fail. */
    public static final Identifier NO_PLACE_TEXTURE = Identifier.fromNamespaceAndPath("buildbetter", "textures/no_place.png");
    /** Icon shown where a falling block is placed before it lands. */
    public static final Identifier FALLING_TEXTURE = Identifier.fromNamespaceAndPath("buildbetter", "textures/falling.png");
    /** Icon shown for a block that is not known in this game. */
    public static final Identifier UNKNOWN_BLOCK_TEXTURE = Identifier.fromNamespaceAndPath("buildbetter", "textures/unknown_block.png");

    /** Red tint applied to previews that cannot be placed. */
    private static final float INVALID_RED = 1.0F;
    private static final float INVALID_GREEN = 0.3F;
    private static final float INVALID_BLUE = 0.3F;

    /** Half the side of a billboard icon, in blocks. */
    private static final float ICON_HALF_SIZE = 0.25F;

    private static final Identifier PAINTING_BACK = Identifier.withDefaultNamespace("back");

    private PreviewRenderUtils() {}

    public static Vec3 blockCenter(BlockPos pos) {
        return Vec3.atCenterOf(pos);
    }

    /**
     * Wraps a consumer for translucent preview rendering at the configured opacity,
     * tinted red when the placement is invalid.
     */
    public static AlphaVertexConsumer createAlphaConsumer(VertexConsumer consumer, boolean canPlace) {
        float alpha = BuildBetterConfig.getPreviewOpacity();
        if (canPlace) {
            return new AlphaVertexConsumer(consumer, alpha);
        }
        return new AlphaVertexConsumer(consumer, alpha, INVALID_RED, INVALID_GREEN, INVALID_BLUE);
    }

    /** Returns where a falling block placed at {@code pos} comes to rest. */
    public static BlockPos findLandingPos(Level level, BlockPos pos) {
        BlockPos landing = pos;
        while (landing.getY() > level.getMinY() && FallingBlock.isFree(level.getBlockState(landing.below()))) {
            landing = landing.below();
        }
        return landing;
    }

    /**
     * Looks up a property of the state's block by name, or {@code null} if it has none.
     * <p>
     * Typed by the whole property ({@code P}) rather than its value: javac cannot infer a
     * {@code <T extends Comparable<T>> Property<T>} result passed straight to
     * {@link BlockState#getValue}.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Property<?>> @Nullable P findProperty(BlockState state, String name) {
        return (P) state.getBlock().getStateDefinition().getProperty(name);
    }

    /**
     * Finds the first registered block of {@code wallClass} that {@code matches} pairs with
     * {@code block} (for example the wall form of a standing block), remembered in {@code cache}.
     */
    public static @Nullable Block findWallVariant(Block block, Class<? extends Block> wallClass,
                                                  BiPredicate<Block, Block> matches, Map<Block, Block> cache) {
        if (cache.containsKey(block)) {
            return cache.get(block);
        }
        Block found = null;
        for (Block candidate : BuiltInRegistries.BLOCK) {
            if (wallClass.isInstance(candidate) && matches.test(block, candidate)) {
                found = candidate;
                break;
            }
        }
        cache.put(block, found);
        return found;
    }

    /** A pose stack that starts at the given pose, for models drawn inside a sink callback. */
    public static PoseStack modelStack(PoseStack.Pose pose) {
        PoseStack stack = new PoseStack();
        stack.last().set(pose);
        return stack;
    }

    /** Draws a textured square at {@code at} that turns to face the camera. */
    public static void renderBillboardIcon(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 at, Identifier texture) {
        double dx = cameraPos.x - at.x;
        double dy = cameraPos.y - at.y;
        double dz = cameraPos.z - at.z;
        float yaw = (float) Math.atan2(dx, dz);
        float pitch = (float) Math.atan2(dy, Math.sqrt(dx * dx + dz * dz));

        poseStack.pushPose();
        poseStack.translate(at.x - cameraPos.x, at.y - cameraPos.y, at.z - cameraPos.z);
        poseStack.rotate(Axis.YP.rotation(yaw));
        poseStack.rotate(Axis.XP.rotation(-pitch));

        sink.draw(poseStack, PreviewRenderTypes.entityTranslucent(texture, BlockPos.containing(at)), (pose, consumer) -> {
            float s = ICON_HALF_SIZE;
            vertex(pose, consumer, -s, -s, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F);
            vertex(pose, consumer, s, -s, 0.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F);
            vertex(pose, consumer, s, s, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F);
            vertex(pose, consumer, -s, s, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);
        });
        poseStack.popPose();
    }

    /** Marks a block position where the placement would fail. */
    public static void renderInvalidPlacementIcon(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos pos) {
        renderBillboardIcon(poseStack, sink, cameraPos, blockCenter(pos), NO_PLACE_TEXTURE);
    }

    /** Marks an entity position where the placement would fail. */
    public static void renderInvalidPlacementIcon(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Vec3 position) {
        renderBillboardIcon(poseStack, sink, cameraPos, position, NO_PLACE_TEXTURE);
    }

    /**
     * Draws the four edges of a painting whose front lies at depth {@code z}, {@code t} thick
     * towards the wall, with the painting back sprite.
     */
    public static void renderBorder(PoseStack.Pose pose, VertexConsumer consumer, float halfW, float halfH, float z, float t) {
        TextureAtlasSprite back = Minecraft.getInstance().getAtlasManager()
                .getAtlasOrThrow(AtlasIds.PAINTINGS).getSprite(PAINTING_BACK);
        float u0 = back.getU(0.0F);
        float u1 = back.getU(1.0F);
        float v0 = back.getV(0.0F);
        float v1 = back.getV(t);
        float z1 = z + t;
        // Top and bottom
        vertex(pose, consumer, -halfW, halfH, z, u0, v0, 0.0F, 1.0F, 0.0F);
        vertex(pose, consumer, -halfW, halfH, z1, u0, v1, 0.0F, 1.0F, 0.0F);
        vertex(pose, consumer, halfW, halfH, z1, u1, v1, 0.0F, 1.0F, 0.0F);
        vertex(pose, consumer, halfW, halfH, z, u1, v0, 0.0F, 1.0F, 0.0F);
        vertex(pose, consumer, -halfW, -halfH, z, u0, v0, 0.0F, -1.0F, 0.0F);
        vertex(pose, consumer, halfW, -halfH, z, u1, v0, 0.0F, -1.0F, 0.0F);
        vertex(pose, consumer, halfW, -halfH, z1, u1, v1, 0.0F, -1.0F, 0.0F);
        vertex(pose, consumer, -halfW, -halfH, z1, u0, v1, 0.0F, -1.0F, 0.0F);
        // Right and left
        vertex(pose, consumer, halfW, -halfH, z, u0, v0, 1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, halfW, halfH, z, u1, v0, 1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, halfW, halfH, z1, u1, v1, 1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, halfW, -halfH, z1, u0, v1, 1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, -halfW, -halfH, z, u0, v0, -1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, -halfW, -halfH, z1, u0, v1, -1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, -halfW, halfH, z1, u1, v1, -1.0F, 0.0F, 0.0F);
        vertex(pose, consumer, -halfW, halfH, z, u1, v0, -1.0F, 0.0F, 0.0F);
    }

    /** Moves the pose stack from the camera to the block's corner. */
    public static void translateToBlock(PoseStack poseStack, BlockPos pos, Vec3 cameraPos) {
        poseStack.translate(pos.getX() - cameraPos.x, pos.getY() - cameraPos.y, pos.getZ() - cameraPos.z);
    }

    /** One full-bright, white vertex in the entity vertex format. */
    private static void vertex(PoseStack.Pose pose, VertexConsumer consumer, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz) {
        consumer.addVertex(pose, x, y, z)
                .setColor(1.0F, 1.0F, 1.0F, 1.0F)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(PreviewRenderer.FULL_BRIGHT)
                .setNormal(pose, nx, ny, nz);
    }
}
