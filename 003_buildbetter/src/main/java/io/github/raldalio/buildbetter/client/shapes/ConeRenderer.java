/*
 * Draws a wireframe preview of a cone fitted to the block box spanned by two corner positions,
 * with its elliptical base on the low face of the chosen axis and its apex at the center of the
 * high face. The render method builds the box bounds, shifts the pose stack by the camera position
 * and queues one line-drawing callback on the preview sink. That callback draws the outline and,
 * when the size figure from estimateShellBlocks is within the shared limit, adds the per-block
 * shell from a cone shape test. The pushPose and popPose calls bracket the camera shift.
 */
package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.network.ShapeAxis;
import io.github.raldalio.buildbetter.network.ShapeType;
import io.github.raldalio.buildbetter.shapes.ShapeTest;
import io.github.raldalio.buildbetter.shapes.ShapeTests;

import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class ConeRenderer {
    /**
     * Corners may come in any order, since min and max are taken per component. The color channels
     * pass unchanged to every line and to the shell renderer, and any axis other than X or Z is
     * drawn with the Y layout.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos, BlockPos c1, BlockPos c2, int r, int g, int b, int a, ShapeAxis axis) {
        // Both corners are inclusive block positions, so the max side adds one to reach the far
        // face of the last block. For c1 (0,64,0) and c2 (4,70,2) the box spans x 0..5, y 64..71
        // and z 0..3.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        float maxX = Math.max(c1.getX(), c2.getX()) + 1.0f;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1.0f;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1.0f;

        // Center and half extents of that box. For the example cx is 2.5 and halfX is 2.5, so the
        // base ellipse touches the box faces.
        float cx = (minX + maxX) / 2.0f;
        float cy = (minY + maxY) / 2.0f;
        float cz = (minZ + maxZ) / 2.0f;
        float halfX = (maxX - minX) / 2.0f;
        float halfY = (maxY - minY) / 2.0f;
        float halfZ = (maxZ - minZ) / 2.0f;

        // Block counts per axis. For the example sizeX is 5, sizeY is 7 and sizeZ is 3.
        int sizeX = (int)(maxX - minX);
        int sizeY = (int)(maxY - minY);
        int sizeZ = (int)(maxZ - minZ);

        poseStack.pushPose();
        // Vertices below are given in world coordinates, so the camera offset is applied once here
        // and undone by the popPose at the end.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            float apexX, apexY, apexZ;
            // Each branch lays the base ellipse flat on the low face, with zero radius along the
            // axis. It then joins the ellipse's four extreme points to the apex on the high face
            // and adds short bracket ticks at those points.
            switch (axis) {
                case X -> {
                    ShapeRenderUtils.renderEllipse(lines, pose, minX, cy, cz, 0, halfY, halfZ, r, g, b, a);
                    apexX = maxX; apexY = cy; apexZ = cz;
                    ShapeRenderUtils.addLine(lines, pose, minX, cy + halfY, cz, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy - halfY, cz, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy, cz + halfZ, apexX, apexY, apexZ, 0f, 0f, 1f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy, cz - halfZ, apexX, apexY, apexZ, 0f, 0f, 1f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    
                    // Ticks at the base extremes run tangent to the ellipse there, and the apex
                    // gets two crossing ticks perpendicular to the axis.
                    float s = ShapeRenderUtils.POLE_BRACKET_LEN;
                    ShapeRenderUtils.addLine(lines, pose, minX, cy + halfY, cz - s, minX, cy + halfY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy - halfY, cz - s, minX, cy - halfY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy - s, cz + halfZ, minX, cy + s, cz + halfZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, minX, cy - s, cz - halfZ, minX, cy + s, cz - halfZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX, apexY - s, apexZ, apexX, apexY + s, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX, apexY, apexZ - s, apexX, apexY, apexZ + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
                case Z -> {
                    ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, minZ, halfX, halfY, 0, r, g, b, a);
                    apexX = cx; apexY = cy; apexZ = maxZ;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, cy, minZ, apexX, apexY, apexZ, 1f, 0f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, cy, minZ, apexX, apexY, apexZ, 1f, 0f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx, cy + halfY, minZ, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx, cy - halfY, minZ, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    
                    float s = ShapeRenderUtils.POLE_BRACKET_LEN;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, cy - s, minZ, cx + halfX, cy + s, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, cy - s, minZ, cx - halfX, cy + s, minZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, cy + halfY, minZ, cx + s, cy + halfY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, cy - halfY, minZ, cx + s, cy - halfY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX - s, apexY, apexZ, apexX + s, apexY, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX, apexY - s, apexZ, apexX, apexY + s, apexZ, 0, 1, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
                // Reached for Y and for any axis value not matched above.
                default -> { // Y
                    ShapeRenderUtils.renderEllipse(lines, pose, cx, minY, cz, halfX, 0, halfZ, r, g, b, a);
                    apexX = cx; apexY = maxY; apexZ = cz;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, minY, cz, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, minY, cz, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx, minY, cz + halfZ, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx, minY, cz - halfZ, apexX, apexY, apexZ, 0f, 1f, 0f, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                    
                    float s = ShapeRenderUtils.POLE_BRACKET_LEN;
                    ShapeRenderUtils.addLine(lines, pose, cx + halfX, minY, cz - s, cx + halfX, minY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - halfX, minY, cz - s, cx - halfX, minY, cz + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, minY, cz + halfZ, cx + s, minY, cz + halfZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, cx - s, minY, cz - halfZ, cx + s, minY, cz - halfZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX - s, apexY, apexZ, apexX + s, apexY, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                    ShapeRenderUtils.addLine(lines, pose, apexX, apexY, apexZ - s, apexX, apexY, apexZ + s, 0, 0, 1, r, g, b, a, ShapeRenderUtils.POLE_LINE_WIDTH);
                }
            }
            
            // Converts back to integer block bounds. The max is min plus size minus one, which
            // gives back the inclusive corner; for example, x is 0 + 5 - 1 = 4.
            int iMinX = (int)minX, iMinY = (int)minY, iMinZ = (int)minZ;
            int iMaxX = iMinX + sizeX - 1, iMaxY = iMinY + sizeY - 1, iMaxZ = iMinZ + sizeZ - 1;
            
            // The shell is skipped entirely when the estimate exceeds the limit, leaving only the
            // outline for large cones.
            long surfaceEstimate = estimateShellBlocks(sizeX, sizeY, sizeZ);
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                int fillMode = ShapeSettings.getFillModeIndex();
                // The test is built over the same inclusive box and axis as the outline, so the
                // blocks drawn line up with the wireframe.
                ShapeTest coneTest = ShapeTests.create(ShapeType.CONE, axis, 0, iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack, iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ, coneTest, fillMode, r, g, b, a);
            }
        });

        poseStack.popPose();
    }

    /**
     * Gives a rough block count for the cone surface. Only the largest size m is used, as both
     * base radius r = m/2 and height h = m, and the result is lateral area pi*r*slant plus base
     * area pi*r*r. For m = 10, r is 5 and slant is sqrt(125), about 11.18, giving about 175.6 +
     * 78.5, which rounds to 254. The axis plays no part in it.
     */
    private static long estimateShellBlocks(int sizeX, int sizeY, int sizeZ) {
        // Approximate slant surface area using largest radius
        double r = Math.max(sizeX, Math.max(sizeY, sizeZ)) / 2.0;
        double h = Math.max(sizeX, Math.max(sizeY, sizeZ));
        double slant = Math.sqrt(r * r + h * h);
        return Math.round(Math.PI * r * slant + Math.PI * r * r);
    }
}
