/*
 * Draws a wireframe preview of a square-based pyramid whose base is the bottom face of the block
 * box between two corner positions and whose apex sits at the centre of the box top. render builds
 * the box, translates by the negated camera position, and within one lines draw adds the base
 * rectangle, four sloped edges to the apex, short brackets at each base corner through
 * renderCornerBrackets, and a cross at the apex. When an estimate of base plus side area is within
 * MAX_SURFACE_POINTS, it also overlays the blocks a pyramid ShapeTest selects in the current fill
 * mode.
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

public class PyramidRenderer {

    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                              BlockPos c1, BlockPos c2, int r, int g, int b, int a) {
        // The +1 on the max sides moves them to the far face of the larger corner block, so c1.x=0
        // and c2.x=4 give minX 0 and maxX 5.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        float maxX = Math.max(c1.getX(), c2.getX()) + 1;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

        // Centre of the footprint: minX 0 and maxX 5 give cx 2.5, the middle of block 2, so odd
        // widths put the apex over a block centre and even widths over a block edge.
        float cx = (minX + maxX) / 2;
        float cz = (minZ + maxZ) / 2;

        int sizeX = (int)(maxX - minX);
        int sizeY = (int)(maxY - minY);
        int sizeZ = (int)(maxZ - minZ);

        // Pushed before the draw and popped at the end, so the camera translation only applies to
        // this preview.
        poseStack.pushPose();
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            // Base rectangle
            ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, minX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, minZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

            // Converging edges to apex
            float apexX = cx;
            // The apex sits at maxY, the top face of the highest block, not at that block's
            // centre.
            float apexY = maxY;
            float apexZ = cz;
            ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, apexX, apexY, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, apexX, apexY, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, apexX, apexY, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, apexX, apexY, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);

            // Corner brackets on base rectangle
            renderCornerBrackets(lines, pose, minX, minY, minZ, maxX, maxZ, r, g, b, a);

            // Cross marker at the apex
            float len = ShapeRenderUtils.POLE_BRACKET_LEN;
            // Two crossed lines, each 2*POLE_BRACKET_LEN long, one along X and one along Z,
            // centred on the apex and drawn at POLE_LINE_WIDTH rather than EDGE_LINE_WIDTH.
            ShapeRenderUtils.addLine(lines, pose, apexX - len, apexY, apexZ, apexX + len, apexY, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
            ShapeRenderUtils.addLine(lines, pose, apexX, apexY, apexZ - len, apexX, apexY, apexZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);

            int iMinX = (int) minX;
            int iMinY = (int) minY;
            int iMinZ = (int) minZ;

            // Base area plus the four side walls, multiplied in long to avoid int overflow; a
            // 10x5x10 box gives 100 + 2*20*5 = 300. Above MAX_SURFACE_POINTS only the wireframe is
            // drawn and the fill mode is never read.
            long surfaceEstimate = (long)sizeX * sizeZ + 2L * (sizeX + sizeZ) * sizeY;
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                int fillMode = ShapeSettings.getFillModeIndex();
                // Compute maxX/maxY/maxZ from bounding box dimensions, not floats,
                // so they match the integer-based minX/minY/minZ
                int iMaxX = iMinX + sizeX - 1;
                int iMaxY = iMinY + sizeY - 1;
                int iMaxZ = iMinZ + sizeZ - 1;
                // render takes no axis or variant, so the pyramid test always gets ShapeAxis.Y and
                // variant 0.
                ShapeTest pyramidTest = ShapeTests.create(
                        ShapeType.PYRAMID, ShapeAxis.Y, 0,
                        iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
                        iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ,
                        pyramidTest, fillMode, r, g, b, a);
            }
        });

        poseStack.popPose();
    }

    /**
     * Draws two CORNER_BRACKET_LEN segments from each base corner, one along X and one along Z,
     * each pointing inward along the base edge it overlaps; all of them lie at minY, on the base
     * plane.
     */
    private static void renderCornerBrackets(VertexConsumer lines, PoseStack.Pose pose,
                                              float minX, float minY, float minZ,
                                              float maxX, float maxZ,
                                              int r, int g, int b, int a) {
        float len = ShapeRenderUtils.CORNER_BRACKET_LEN;
        // NW corner
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX + len, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, minY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        // NE corner
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX - len, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, minZ + len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        // SE corner
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX - len, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, maxX, minY, maxZ, maxX, minY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        // SW corner
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX + len, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
        ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, minX, minY, maxZ - len, 0, 0, 1, r, g, b, a, ShapeRenderUtils.CORNER_LINE_WIDTH);
    }
}
