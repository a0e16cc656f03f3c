/*
 * Draws the pattern tool's world-space previews each frame from the state of ClientSession's
 * pattern controller. An active controller in its sample state gets a wireframe box between its
 * corners; in its repeat or fill state it gets ghost blocks plus a box around them. When inactive,
 * sub-modes other than SAMPLE get a stamp preview, shown only to players allowed to build.
 * Placement lists come from the controller as position/state pairs: a null state becomes an
 * unknown-block billboard, air is skipped, and other states go through one shared
 * DefaultBlockPreviewRenderer. Lists above MAX_GHOST_BLOCKS get only the bounding box, and every
 * box uses the same colour.
 */
package io.github.raldalio.buildbetter.client.pattern;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.BuildPermissions;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.preview.BlockPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.DefaultBlockPreviewRenderer;
import io.github.raldalio.buildbetter.client.preview.PreviewRenderUtils;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.BoxRenderer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Renders the pattern tool visuals:
 * <ul>
 *   <li>SAMPLE state: cyan wireframe around the selected scan region</li>
 *   <li>REPEAT / FILL state: ghost blocks at each placement position plus a bounding box</li>
 *   <li>IDLE (non-SAMPLE sub-mode): ghost block preview of the stamp placement</li>
 * </ul>
 */
public class PatternRenderer {

    /** Safety cap on ghost block rendering; above it only the bounding box is drawn. */
    private static final int MAX_GHOST_BLOCKS = 4096;

    /**
     * One stateless-looking renderer instance is shared by every call rather than created per
     * frame.
     */
    private static final BlockPreviewRenderer BLOCK_RENDERER = new DefaultBlockPreviewRenderer();

    // Cyan wireframe color for scan region visualization
    private static final int BOX_R = 77;
    private static final int BOX_G = 204;
    private static final int BOX_B = 255;
    private static final int BOX_A = 200;

    /**
     * An active controller in none of the sample, repeat or fill states draws nothing.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        Minecraft mc = Minecraft.getInstance();
        PatternController pattern = ClientSession.get().pattern();
        if (pattern.isActive()) {
            if (pattern.isSampleState()) {
                renderSampleWireframe(poseStack, sink, cameraPos, mc);
            } else if (pattern.isRepeatState() || pattern.isFillState()) {
                renderGhostBlocks(poseStack, sink, cameraPos, mc);
            }
        } else {
            renderIdlePreview(poseStack, sink, cameraPos, mc);
        }
    }

    /**
     * Render the stamp placement preview when the pattern tool is held
     * but no operation has been started (IDLE state).
     */
    private static void renderIdlePreview(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Minecraft mc) {
        PatternController controller = ClientSession.get().pattern();
        PatternSubMode subMode = controller.getSubMode();
        // SAMPLE has nothing to place, and players without build permission see no stamp preview.
        if (subMode == PatternSubMode.SAMPLE) return;
        if (!BuildPermissions.canBuild(mc.player)) return;

        List<Map.Entry<BlockPos, BlockState>> placements = controller.computeStampPlacements(mc);
        // Null or empty lists return before the bounding-box step, which needs at least one entry.
        if (placements == null || placements.isEmpty()) return;

        // The cutoff counts every entry, including air and null states: 4096 entries still draw
        // ghosts, 4097 draw only the box.
        if (placements.size() > MAX_GHOST_BLOCKS) {
            renderPlacementBoundingBox(poseStack, sink, cameraPos, placements);
            return;
        }
        for (Map.Entry<BlockPos, BlockState> entry : placements) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            if (state == null) {
                PreviewRenderUtils.renderBillboardIcon(
                        poseStack, sink, cameraPos, PreviewRenderUtils.blockCenter(pos),
                        PreviewRenderUtils.UNKNOWN_BLOCK_TEXTURE);
            } else {
                if (!state.isAir()) {
                    BLOCK_RENDERER.render(poseStack, sink, cameraPos, pos, state, true);
                }
            }
        }
        // The box is drawn after the ghosts around every listed position, air entries included.
        renderPlacementBoundingBox(poseStack, sink, cameraPos, placements);
    }

    /**
     * Render the in-progress scan selection as a cyan wireframe box.
     */
    private static void renderSampleWireframe(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Minecraft mc) {
        PatternController controller = ClientSession.get().pattern();
        BlockPos c1 = controller.getCorner1();
        // Both corners must be known; if either is null no wireframe is drawn.
        BlockPos c2 = controller.getEffectiveCorner2(mc);

        if (c1 == null || c2 == null) return;

        BoxRenderer.render(poseStack, sink, cameraPos, c1, c2, BOX_R, BOX_G, BOX_B, BOX_A);
    }

    /**
     * Render placement blocks as ghost blocks via the {@link BlockPreviewRenderer}.
     */
    private static void renderGhostBlocks(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, Minecraft mc) {
        PatternController controller = ClientSession.get().pattern();
        // Repeat and fill previews use computePlacementBlocks, while the idle preview uses
        // computeStampPlacements; the drawing rules afterwards are the same.
        List<Map.Entry<BlockPos, BlockState>> placements = controller.computePlacementBlocks(mc);

        if (placements == null || placements.isEmpty()) return;

        if (placements.size() > MAX_GHOST_BLOCKS) {
            renderPlacementBoundingBox(poseStack, sink, cameraPos, placements);
            return;
        }

        for (Map.Entry<BlockPos, BlockState> entry : placements) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            if (state == null) {
                PreviewRenderUtils.renderBillboardIcon(
                        poseStack, sink, cameraPos, PreviewRenderUtils.blockCenter(pos),
                        PreviewRenderUtils.UNKNOWN_BLOCK_TEXTURE);
            } else {
                if (!state.isAir()) {
                    BLOCK_RENDERER.render(poseStack, sink, cameraPos, pos, state, true);
                }
            }
        }
        renderPlacementBoundingBox(poseStack, sink, cameraPos, placements);
    }

    /** Renders a bounding-box outline around all placement positions. */
    private static void renderPlacementBoundingBox(
            PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, List<Map.Entry<BlockPos, BlockState>> placements) {
        // Extremes start at opposite limits so the first entry sets them; for positions (0,64,0)
        // and (3,66,-2) the box spans (0,64,-2) to (3,66,0), which is why callers must pass a
        // non-empty list.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (Map.Entry<BlockPos, BlockState> entry : placements) {
            BlockPos pos = entry.getKey();
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        BoxRenderer.render(
                poseStack,
                sink,
                cameraPos,
                new BlockPos(minX, minY, minZ),
                new BlockPos(maxX, maxY, maxZ),
                BOX_R,
                BOX_G,
                BOX_B,
                BOX_A);
    }
}
