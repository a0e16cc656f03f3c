/*
 * Draws a wireframe preview of a cylinder, or an elliptical prism, that fills the block box
 * spanned by two corner positions along a chosen axis. The render method computes the box, applies
 * the camera offset and queues one line-drawing callback on the preview sink. Inside that
 * callback, three helpers draw the two cap ellipses, four side lines joining the caps, and bracket
 * ticks on each cap, all from the same center and half extents. The per-block shell from a
 * cylinder shape test is added only when estimateShellBlocks stays within the shared limit.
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

public class CylinderRenderer {
    /**
     * Corner order does not matter. X and Z select those axes, and any other value falls to the Y
     * layout in every helper.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2, int r, int g, int b, int a, ShapeAxis axis) {
        // Inclusive corners become a box whose max face sits one past the last block. For example,
        // c1 (2,10,2) and c2 (6,14,6) give x 2..7, with cx 4.5 and halfX 2.5.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        float maxX = Math.max(c1.getX(), c2.getX()) + 1.0f;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1.0f;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1.0f;

        float cx = (minX + maxX) / 2.0f;
        float cy = (minY + maxY) / 2.0f;
        float cz = (minZ + maxZ) / 2.0f;
        float halfX = (maxX - minX) / 2.0f;
        float halfY = (maxY - minY) / 2.0f;
        float halfZ = (maxZ - minZ) / 2.0f;

        // Block counts per axis; the example gives 5 on each axis.
        int sizeX = (int)(maxX - minX);
        int sizeY = (int)(maxY - minY);
        int sizeZ = (int)(maxZ - minZ);

        poseStack.pushPose();
        // Shifting by minus the camera position lets the helpers work in world coordinates, and
        // the popPose below restores the stack.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            // The side lines and ticks sit at the same extreme points as the cap ellipses, so all
            // three helpers must receive the same center and half extents.
            renderCapEllipses(lines, pose, cx, cy, cz, halfX, halfY, halfZ, axis, r, g, b, a);
            renderEdgeLines(lines, pose, cx, cy, cz, halfX, halfY, halfZ, axis, r, g, b, a);
            renderPoleMarkers(lines, pose, cx, cy, cz, halfX, halfY, halfZ, axis, r, g, b, a);
            
            // Recovers the inclusive integer bounds; for the example, 2 + 5 - 1 = 6 is the
            // original max x.
            int iMinX = (int)minX, iMinY = (int)minY, iMinZ = (int)minZ;
            int iMaxX = iMinX + sizeX - 1, iMaxY = iMinY + sizeY - 1, iMaxZ = iMinZ + sizeZ - 1;
            
            long surfaceEstimate = estimateShellBlocks(sizeX, sizeY, sizeZ);
            // Above the limit, only the outline is drawn.
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                int fillMode = ShapeSettings.getFillModeIndex();
                ShapeTest cylTest = ShapeTests.create(ShapeType.CYLINDERISH, axis, 0, iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack, iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, cylTest, fillMode, r, g, b, a);
            }
        });

        poseStack.popPose();
    }

    /**
     * Draws one ellipse on each end face along the axis. Sign -1 gives the low face at center
     * minus the half extent, and +1 gives the high face. The radius along the axis is passed as 0,
     * so each ellipse lies flat in its face.
     */
    private static void renderCapEllipses(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float halfX, float halfY, float halfZ, ShapeAxis axis, int r, int g, int b, int a) {
        for (int cap = 0; cap < 2; cap++) {
            float sign = cap == 0 ? -1.0f : 1.0f;
            switch (axis) {
                case X -> ShapeRenderUtils.renderEllipse(lines, pose, cx + sign * halfX, cy, cz, 0, halfY, halfZ, r, g, b, a);
                case Z -> ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz + sign * halfZ, halfX, halfY, 0, r, g, b, a);
                default -> ShapeRenderUtils.renderEllipse(lines, pose, cx, cy + sign * halfY, cz, halfX, 0, halfZ, r, g, b, a);
            }
        }
    }

    /**
     * Draws four segments parallel to the axis, each running from one cap to the other through an
     * ellipse extreme, meaning a point offset by a half extent on one of the two other axes. The
     * normal handed to addLine is the axis direction, which matches the direction of these
     * segments.
     */
    private static void renderEdgeLines(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float halfX, float halfY, float halfZ, ShapeAxis axis, int r, int g, int b, int a) {
        float[][] endpoints;
        float nx, ny, nz;
        switch (axis) {
            case X -> {
                endpoints = new float[][]{
                    {cx - halfX, cy + halfY, cz, cx + halfX, cy + halfY, cz},
                    {cx - halfX, cy - halfY, cz, cx + halfX, cy - halfY, cz},
                    {cx - halfX, cy, cz + halfZ, cx + halfX, cy, cz + halfZ},
                    {cx - halfX, cy, cz - halfZ, cx + halfX, cy, cz - halfZ},
                };
                nx = 1; ny = 0; nz = 0;
            }
            case Z -> {
                endpoints = new float[][]{
                    {cx + halfX, cy, cz - halfZ, cx + halfX, cy, cz + halfZ},
                    {cx - halfX, cy, cz - halfZ, cx - halfX, cy, cz + halfZ},
                    {cx, cy + halfY, cz - halfZ, cx, cy + halfY, cz + halfZ},
                    {cx, cy - halfY, cz - halfZ, cx, cy - halfY, cz + halfZ},
                };
                nx = 0; ny = 0; nz = 1;
            }
            default -> { // Y
                endpoints = new float[][]{
                    {cx + halfX, cy - halfY, cz, cx + halfX, cy + halfY, cz},
                    {cx - halfX, cy - halfY, cz, cx - halfX, cy + halfY, cz},
                    {cx, cy - halfY, cz + halfZ, cx, cy + halfY, cz + halfZ},
                    {cx, cy - halfY, cz - halfZ, cx, cy + halfY, cz - halfZ},
                };
                nx = 0; ny = 1; nz = 0;
            }
        }
        // Every segment gets the same normal and the edge line width.
        for (float[] ep : endpoints) {
            ShapeRenderUtils.addLine(lines, pose, ep[0], ep[1], ep[2], ep[3], ep[4], ep[5], nx, ny, nz, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
        }
    }

    /**
     * Adds ticks from -s to +s at the four extremes of each cap. Each tick runs along the
     * remaining cross axis, so it lies tangent to the cap ellipse, and the two caps give eight
     * segments in total.
     */
    private static void renderPoleMarkers(VertexConsumer lines, PoseStack.Pose pose, float cx, float cy, float cz, float halfX, float halfY, float halfZ, ShapeAxis axis, int r, int g, int b, int a) {
        float s = ShapeRenderUtils.POLE_BRACKET_LEN;
        switch (axis) {
            case X -> {
                for (float sign : new float[]{-1.0f, 1.0f}) {
                    float capX = cx + sign * halfX;
                    ShapeRenderUtils.addLine(lines, pose, capX, cy + halfY, cz - s, capX, cy + halfY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, capX, cy - halfY, cz - s, capX, cy - halfY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, capX, cy - s, cz + halfZ, capX, cy + s, cz + halfZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, capX, cy - s, cz - halfZ, capX, cy + s, cz - halfZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
            }
            case Z -> {
                for (float sign : new float[]{-1.0f, 1.0f}) {
                    float capZ = cz + sign * halfZ;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, cy - s, capZ, cx + halfX, cy + s, capZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, cy - s, capZ, cx - halfX, cy + s, capZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, cy + halfY, capZ, cx + s, cy + halfY, capZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, cy - halfY, capZ, cx + s, cy - halfY, capZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
            }
            default -> { // Y
                for (float sign : new float[]{-1.0f, 1.0f}) {
                    float capY = cy + sign * halfY;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, capY, cz - s, cx + halfX, capY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, capY, cz - s, cx - halfX, capY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, capY, cz + halfZ, cx + s, capY, cz + halfZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, capY, cz - halfZ, cx + s, capY, cz - halfZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
            }
        }
    }

    /**
     * Gives a rough block count for the surface using only the largest size m. The radius is R =
     * m/2, the side area is 2*pi*R times m, and two caps of pi*R*R each are added. For m = 10 that
     * is 314.16 + 157.08, which rounds to 471. The chosen axis does not enter the estimate.
     */
    private static long estimateShellBlocks(int sizeX, int sizeY, int sizeZ) {
        double rx = sizeX / 2.0;
        double ry = sizeY / 2.0;
        double rz = sizeZ / 2.0;
        // Rough circumference estimate using the largest radius
        double circumference = 2 * Math.PI * Math.max(rx, Math.max(ry, rz));
        return Math.round(circumference * Math.max(sizeX, Math.max(sizeY, sizeZ)) + 2 * Math.PI * Math.max(rx, Math.max(ry, rz)) * Math.max(rx, Math.max(ry, rz)));
    }
}
