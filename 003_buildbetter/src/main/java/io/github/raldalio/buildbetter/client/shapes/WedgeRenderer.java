/*
 * Draws the live preview of a wedge selection from two corner block positions. The corners become
 * a float box that covers whole blocks, and the pose is shifted by the camera position. Inside one
 * sink draw call the code emits nine edge lines for the orientation chosen by `variant`. If the
 * box's surface estimate is within the limit, it then builds a wedge shape test for the same
 * integer bounds and variant and hands it to the shared shell renderer. The four orientation
 * methods share one layout: a bottom rectangle, two verticals on the high side, a peak line and
 * two sloping edges.
 */
package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Renderer for Wedge shapes.
 * <p>
 * This renderer draws hardcoded wireframe lines for each of the 4 wedge orientations,
 * followed by a shell preview of the wedge blocks when the selection is small enough.
 */
public class WedgeRenderer {

    /**
     * Renders a live selection preview for Wedge shapes.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2,
                              int r, int g, int b, int a, int variant) {
        // Per-axis bounds come from either corner order, and the max side gets +1 so the box
        // reaches the far face of the last block. Example: c1.x = 3 and c2.x = 5 give minX 3, maxX
        // 6 and sizeX 3.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        float maxX = Math.max(c1.getX(), c2.getX()) + 1;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

        // Sizes are block counts, so each is at least 1 even when both corners are the same block.
        int sizeX = (int) (maxX - minX);
        int sizeY = (int) (maxY - minY);
        int sizeZ = (int) (maxZ - minZ);

        // Vertices are written in world coordinates, so the stack is translated by minus the
        // camera position; the matching popPose below restores the stack for the caller.
        poseStack.pushPose();
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            // Variants 0 to 3 pick north, south, east and west; any other value falls through to
            // the west layout, the same as 3.
            switch (variant) {
                case 0 -> renderNorthWedge(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
                case 1 -> renderSouthWedge(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
                case 2 -> renderEastWedge(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
                case 3 -> renderWestWedge(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
                default -> renderWestWedge(lines, pose, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, a);
            }

            // Shell preview — only when the selection's estimated surface is small enough
            int iMinX = (int) minX, iMinY = (int) minY, iMinZ = (int) minZ;
            // Integer bounds here are inclusive block coordinates. Example: iMinX 3 with sizeX 3
            // gives iMaxX 5, the last block.
            int iMaxX = iMinX + sizeX - 1, iMaxY = iMinY + sizeY - 1, iMaxZ = iMinZ + sizeZ - 1;

            // The sum of the three face areas (half the box surface) stands in for the number of
            // shell points; the long casts keep large selections from overflowing int. Example:
            // 10x4x6 gives 60 + 40 + 24 = 124.
            long surfaceEstimate = (long) sizeX * sizeZ
                    + (long) sizeX * sizeY
                    + (long) sizeZ * sizeY;

            // Above the limit only the shell is skipped, and the wireframe drawn above still
            // appears.
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                // The fill mode is read from settings on every draw, so a change shows up in the
                // next frame.
                int fillMode = ShapeSettings.getFillModeIndex();
                // The test gets axis Y fixed and the same variant index that chose the wireframe
                // layout.
                ShapeTest wedgeTest = ShapeTests.create(
                        ShapeType.WEDGE,
                        ShapeAxis.Y,
                        variant,
                        iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ
                );
                // The shell is drawn into the same line consumer and pose as the wireframe, inside
                // the same sink call.
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
                        iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, wedgeTest, fillMode, r, g, b, a);
            }
        });

        // Pops the translation pushed before the draw call.
        poseStack.popPose();
    }

    /**
     * Renders a wedge whose high edge is on the north (min Z) side.
     */
    private static void renderNorthWedge(VertexConsumer lines, PoseStack.Pose pose,
                                         float minX, float minY, float minZ,
                                         float maxX, float maxY, float maxZ,
                                         int r, int g, int b, int a) {
        // Bottom face
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Each call takes a start point, an end point, then three ints forming an axis vector; on
        // the bottom rectangle that vector is the axis the segment runs along.
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Vertical edges
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Verticals stand only at minZ, the high side; at maxZ the slope meets the floor, so no
        // vertical is needed there.
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Top edge (peak)
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, maxX, maxY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Diagonal ramp edges
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, minX, minY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Each sloping edge runs from the peak (maxY, minZ) down to the floor at maxZ on one X
        // side, closing the triangular side faces; these use the Y axis vector.
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX, minY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
    }

    /**
     * Renders a wedge whose high edge is on the south (max Z) side.
     */
    private static void renderSouthWedge(VertexConsumer lines, PoseStack.Pose pose,
                                         float minX, float minY, float minZ,
                                         float maxX, float maxY, float maxZ,
                                         int r, int g, int b, int a) {
        // Bottom face
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Vertical edges
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Mirror of the north layout: verticals stand at maxZ and the slope falls toward minZ.
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Top edge (peak)
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, maxX, maxY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Diagonal ramp edges
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, minX, minY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // The sloping edges go from (maxY, maxZ) down to (minY, minZ) on both X sides.
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, maxX, minY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
    }

    /**
     * Renders a wedge whose high edge is on the east (max X) side.
     */
    private static void renderEastWedge(VertexConsumer lines, PoseStack.Pose pose,
                                        float minX, float minY, float minZ,
                                        float maxX, float maxY, float maxZ,
                                        int r, int g, int b, int a) {
        // Bottom face
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Vertical edges
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Here the high side is maxX, so the verticals and the peak line sit on the two Z corners
        // of that face.
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Top edge (peak)
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, maxX, maxY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Diagonal ramp edges
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, minZ, minX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // The slopes fall along X from maxX to minX, so these calls pass the X axis vector instead
        // of Y.
        ShapeRenderUtils.addLine(lines, pose, maxX, maxY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
    }

    /**
     * Renders a wedge whose high edge is on the west (min X) side.
     */
    private static void renderWestWedge(VertexConsumer lines, PoseStack.Pose pose,
                                        float minX, float minY, float minZ,
                                        float maxX, float maxY, float maxZ,
                                        int r, int g, int b, int a) {
        // Bottom face
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Vertical edges
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, maxY, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // Mirror of the east layout: the verticals and peak sit on the minX face.
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, maxY, maxZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Top edge (peak)
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, minX, maxY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

        // Diagonal ramp edges
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        // The slopes fall from minX at the top to maxX at the floor, on both Z sides.
        ShapeRenderUtils.addLine(lines, pose, minX, maxY, maxZ, maxX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
    }
}
