/*
 * Draws a see-through preview of the axis-aligned block box spanned by two corner positions.
 * render turns the corners into block-aligned float bounds and shifts the pose by the camera
 * position. It then issues two draws on the PreviewSink: translucent quads for the six faces, then
 * one line batch. That batch holds the twelve edges, short brackets at each corner, and either
 * shell blocks or surface crosshairs, chosen by the fill mode read from ShapeSettings. Both dense
 * paths are first gated by a lattice-point count against ShapeRenderUtils.MAX_SURFACE_POINTS, so
 * large boxes show only the fill and outline.
 */
package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BoxRenderer {

    /**
     * Render type used only for the face fill; every line in this class goes through
     * RenderTypes.lines() instead.
     */
    private static final RenderType VOLUME_FILL = RenderTypes.debugQuads();

    /**
     * Corners may be passed in any order, since min/max sorts each axis. r, g, b and a colour the
     * lines, while the faces take their alpha from ShapeRenderUtils.FILL_ALPHA rather than a.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2, int r, int g, int b, int a) {
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());

        // Adding 1 to the max makes the bounds cover the far faces of both corner blocks, so equal
        // corners still give a 1x1x1 box. Example: c1=(2,5,3) and c2=(0,5,4) give min (0,5,3) and
        // max (3,6,5).
        float maxX = Math.max(c1.getX(), c2.getX()) + 1.0f;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1.0f;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1.0f;

        // Sizes are block counts per axis and are at least 1; in the example above they are 3, 1
        // and 2.
        int sizeX = (int) (maxX - minX);
        int sizeY = (int) (maxY - minY);
        int sizeZ = (int) (maxZ - minZ);

        // Translating by the negative camera position makes the world-space bounds camera-relative
        // for every draw issued before the matching popPose, which must stay paired with this
        // push.
        poseStack.pushPose();
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        renderFaces(poseStack, sink, minX, minY, minZ, maxX, maxY, maxZ, r, g, b);

        // All line work shares this one draw on RenderTypes.lines(); the lambda receives the pose
        // and the line VertexConsumer.
        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            renderBoxEdges(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
            renderCornerBrackets(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);

            // Modes 2 and above go through the shared shell-block renderer; lower modes mark the
            // box's own lattice with crosshairs.
            int fillMode = ShapeSettings.getFillModeIndex();
            if (fillMode >= 2) {
                // Back to inclusive integer block bounds: size - 1 undoes the +1 added to the max,
                // so iMax equals the larger corner coordinate. In the example iMaxX is 0 + 3 - 1 =
                // 2.
                int iMinX = (int) minX;
                int iMinY = (int) minY;
                int iMinZ = (int) minZ;
                int iMaxX = iMinX + sizeX - 1;
                int iMaxY = iMinY + sizeY - 1;
                int iMaxZ = iMinZ + sizeZ - 1;
                long surfaceEstimate = estimateSurfacePoints(sizeX, sizeY, sizeZ);
                // Over the limit nothing extra is drawn, so huge boxes keep only faces, edges and
                // brackets.
                if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                    // The box is described as a CUBISH test with axis Y over the inclusive block
                    // range, letting renderShellBlocks decide membership through the same
                    // ShapeTest interface it uses for other shapes.
                    ShapeTest boxTest = ShapeTests.create(ShapeType.CUBISH, ShapeAxis.Y, 0, iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
                    ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack, iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, boxTest, fillMode, r, g, b, a);
                }
            } else {
                // Stores the full volume, interior included; for the 3x1x2 example that is 6.
                ShapeRenderUtils.lastBlockCount = sizeX * sizeY * sizeZ;
                long surfacePoints = estimateSurfacePoints(sizeX, sizeY, sizeZ);
                if (surfacePoints <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                    renderSurfaceCrosshairs(lines, pose, minX, minY, minZ, sizeX, sizeY, sizeZ, r, g, b, a);
                }
            }
        });

        poseStack.popPose();
    }

    /**
     * Emits four vertices per face, 24 in all. Each face is pushed out by ShapeRenderUtils.OFFSET
     * along its outward axis, so the fill sits just off the block surfaces rather than exactly on
     * them.
     */
    private static void renderFaces(PoseStack poseStack, PreviewSink sink, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int r, int g, int b) {
        sink.draw(poseStack, VOLUME_FILL, (pose, quads) -> {
            // Top and Bottom
            var m = pose.pose();
            int alpha = ShapeRenderUtils.FILL_ALPHA;

            // Bottom Face
            quads.addVertex(m, minX, minY - ShapeRenderUtils.OFFSET, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, minX, minY - ShapeRenderUtils.OFFSET, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, minY - ShapeRenderUtils.OFFSET, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, minY - ShapeRenderUtils.OFFSET, minZ).setColor(r, g, b, alpha);

            // Top Face
            quads.addVertex(m, minX, maxY + ShapeRenderUtils.OFFSET, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, maxY + ShapeRenderUtils.OFFSET, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, maxY + ShapeRenderUtils.OFFSET, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, minX, maxY + ShapeRenderUtils.OFFSET, maxZ).setColor(r, g, b, alpha);

            // Front and Back
            quads.addVertex(m, minX, minY, minZ - ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, minY, minZ - ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, maxY, minZ - ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, minX, maxY, minZ - ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);

            quads.addVertex(m, minX, minY, maxZ + ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, minX, maxY, maxZ + ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, maxY, maxZ + ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX, minY, maxZ + ShapeRenderUtils.OFFSET).setColor(r, g, b, alpha);

            // Left and Right
            quads.addVertex(m, minX - ShapeRenderUtils.OFFSET, minY, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, minX - ShapeRenderUtils.OFFSET, maxY, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, minX - ShapeRenderUtils.OFFSET, maxY, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, minX - ShapeRenderUtils.OFFSET, minY, maxZ).setColor(r, g, b, alpha);

            quads.addVertex(m, maxX + ShapeRenderUtils.OFFSET, minY, minZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX + ShapeRenderUtils.OFFSET, minY, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX + ShapeRenderUtils.OFFSET, maxY, maxZ).setColor(r, g, b, alpha);
            quads.addVertex(m, maxX + ShapeRenderUtils.OFFSET, maxY, minZ).setColor(r, g, b, alpha);
        });
    }

    /**
     * Twelve edges: four around the bottom at minY, four around the top at maxY, then four
     * vertical ones. The triple after each end point is the unit axis the segment runs along,
     * matching the coordinate that changes between its two ends.
     */
    private static void renderBoxEdges(VertexConsumer lines, PoseStack.Pose pose, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int r, int g, int b, int a) {
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, maxX, maxY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX, maxY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, minX, maxY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, minX, maxY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
    }

    /**
     * Three segments of length len per corner, 24 in total, each running from the corner toward
     * the box interior along one axis: +len from a min coordinate, -len from a max coordinate. The
     * first two groups cover the four corners at minZ, the last group the four at maxZ.
     */
    private static void renderCornerBrackets(VertexConsumer lines, PoseStack.Pose pose, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int r, int g, int b, int a) {
        float len = ShapeRenderUtils.CORNER_BRACKET_LEN;

        // Bottom Corners
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX + len, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, minY + len, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, minY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX - len, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY + len, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);

        // Top Corners
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, minX + len, maxY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, minX, maxY - len, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, minX, maxY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX - len, maxY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX, maxY - len, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX, maxY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);

        // other 4 corners
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX + len, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY + len, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX - len, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, minY + len, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, minY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, minX + len, maxY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, minX, maxY - len, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, minX, maxY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, maxX - len, maxY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, maxX, maxY - len, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, maxX, maxY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
    }

    /**
     * Walks every lattice point from the min corner out to size on each axis and marks those on
     * the surface. A mark uses only the axes on which the point is not on a boundary, so its arms
     * lie in the surface plane. A point on one face gets a plus of two arms, and a point on an
     * edge gets one arm along that edge.
     */
    private static void renderSurfaceCrosshairs(VertexConsumer lines, PoseStack.Pose pose, float minX, float minY, float minZ, int sizeX, int sizeY, int sizeZ, int r, int g, int b, int a) {
        float arm = ShapeRenderUtils.GRID_ARM;
        for (int ix = 0; ix <= sizeX; ix++) {
            for (int iy = 0; iy <= sizeY; iy++) {
                for (int iz = 0; iz <= sizeZ; iz++) {
                    boolean onBoundaryX = ix == 0 || ix == sizeX;
                    boolean onBoundaryY = iy == 0 || iy == sizeY;
                    boolean onBoundaryZ = iz == 0 || iz == sizeZ;
                    // Points with no boundary coordinate lie strictly inside the box and get no
                    // mark.
                    if (!(onBoundaryX || onBoundaryY || onBoundaryZ)) {
                        continue;
                    }
                    // The eight box corners are skipped; they would have no arm left, and
                    // renderCornerBrackets already marks them.
                    if (onBoundaryX && onBoundaryY && onBoundaryZ) {
                        continue;
                    }

                    float x = minX + ix;
                    float y = minY + iy;
                    float z = minZ + iz;

                    // Example with sizes 3, 1, 2: point (1, 0, 0) lies on the Y and Z boundaries,
                    // so only the X arm is drawn, giving a tick on the edge at minY and minZ.
                    if (!onBoundaryX) {
                        ShapeRenderUtils.addLine(lines, pose, x - arm, y, z, x + arm, y, z, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CROSSHAIR_LINE_WIDTH);
                    }
                    if (!onBoundaryY) {
                        ShapeRenderUtils.addLine(lines, pose, x, y - arm, z, x, y + arm, z, 0, 1, 0, r, g, b, a, ShapeRenderUtils.CROSSHAIR_LINE_WIDTH);
                    }
                    if (!onBoundaryZ) {
                        ShapeRenderUtils.addLine(lines, pose, x, y, z - arm, x, y, z + arm, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CROSSHAIR_LINE_WIDTH);
                    }
                }
            }
        }
    }

    /**
     * Counts lattice points on the box surface as all (size+1)^3 points minus the (size-1)^3
     * strictly interior ones. Casting the first factor to long makes each product 64-bit. Example:
     * 2x2x2 gives 27 - 1 = 26, while 3x1x2 gives 24 - 0 = 24 because a size of 1 leaves no
     * interior. The count includes the eight corners that renderSurfaceCrosshairs skips.
     */
    private static long estimateSurfacePoints(int sizeX, int sizeY, int sizeZ) {
        long total = (long) (sizeX + 1) * (sizeY + 1) * (sizeZ + 1);
        long interior = Math.max(0, (long) (sizeX - 1) * (sizeY - 1) * (sizeZ - 1));
        return total - interior;
    }
}
