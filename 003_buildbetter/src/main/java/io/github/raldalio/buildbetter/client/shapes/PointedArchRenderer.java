/*
 * Draws a client-side wireframe preview of a pointed arch inside the block box between two corner
 * positions, and can also overlay the blocks a matching ShapeTest selects. render turns the
 * corners into a box whose max sides sit one unit past the larger coordinate, then translates the
 * pose by the negated camera position. Inside a single lines draw it traces two curved end faces
 * with renderArchFace, joins them with base lines and a ridge line at the apex, then runs a
 * size-gated shell overlay. The curve height is sizeY*(1-|2t-1|^p), with p chosen from variant,
 * and axis decides whether the arch spans Z or X.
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

public class PointedArchRenderer {

    /**
     * Straight segments per curved face; the span is split evenly, so a 48-block span gets one
     * segment per block and each face costs this many addLine calls.
     */
    private static final int ARCH_SEGMENTS = 48;

    /**
     * Renders a pointed arch wireframe preview with base and apex lines.
     * Shell blocks are rendered on top via PreviewSink when the size estimate is small enough.
     *
     * @param variant 0 = curve exponent 0.7, 1 = exponent 0.5, 2 = exponent 0.3
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                              BlockPos c1, BlockPos c2,
                              int r, int g, int b, int a,
                              ShapeAxis axis, int variant) {
        // Corners name blocks, so the max sides add 1 to reach the far face of the far block;
        // c1.x=2 and c2.x=6 give minX 2, maxX 7 and sizeX 5.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        float maxX = Math.max(c1.getX(), c2.getX()) + 1;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1;

        int sizeX = (int) (maxX - minX);
        int sizeY = (int) (maxY - minY);
        int sizeZ = (int) (maxZ - minZ);

        // The camera translation is pushed here and popped after the draw so it does not stay on
        // the shared stack; box coordinates stay in world space and become camera-relative through
        // it.
        poseStack.pushPose();
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            // Map variant to the curve exponent p
            double p;
            // Any variant other than 1 or 2, including out-of-range values, gets p 0.7 and so acts
            // like variant 0.
            switch (variant) {
                case 1 -> p = 0.5;
                case 2 -> p = 0.3;
                default -> p = 0.7;
            }

            // For axis Z the curve runs along Z with faces at minX and maxX; every other axis
            // value takes the else branch, with the curve along X and faces at minZ and maxZ.
            if (axis == ShapeAxis.Z) {
                renderArchFace(lines, pose, minZ, maxZ, minY, sizeZ, sizeY, p, minX, true, r, g, b, a);
                renderArchFace(lines, pose, minZ, maxZ, minY, sizeZ, sizeY, p, maxX, true, r, g, b, a);
                ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, maxX, minY, minZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                ShapeRenderUtils.addLine(lines, pose, minX, minY, maxZ, maxX, minY, maxZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                // At t=0.5 the term |2t-1| is 0, so the apex height is the full sizeY and the
                // ridge lies on the box top; minY 64 with sizeY 3 puts it at 67.
                float apexZ = (minZ + maxZ) / 2f;
                float apexH = (float) (minY + archHeight(0.5, sizeY, p));
                ShapeRenderUtils.addLine(lines, pose, minX, apexH, apexZ, maxX, apexH, apexZ, 1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            } else {
                renderArchFace(lines, pose, minX, maxX, minY, sizeX, sizeY, p, minZ, false, r, g, b, a);
                renderArchFace(lines, pose, minX, maxX, minY, sizeX, sizeY, p, maxZ, false, r, g, b, a);
                ShapeRenderUtils.addLine(lines, pose, minX, minY, minZ, minX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                ShapeRenderUtils.addLine(lines, pose, maxX, minY, minZ, maxX, minY, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
                float apexX = (minX + maxX) / 2f;
                float apexH = (float) (minY + archHeight(0.5, sizeY, p));
                ShapeRenderUtils.addLine(lines, pose, apexX, apexH, minZ, apexX, apexH, maxZ, 0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            }

            int iMinX = (int) minX;
            int iMinY = (int) minY;
            int iMinZ = (int) minZ;

            // Area of the four vertical box sides, multiplied in long so large boxes cannot
            // overflow int; a 10x5x10 box gives (10+10)*5*2 = 200, and above MAX_SURFACE_POINTS
            // only the wireframe is drawn.
            long surfaceEstimate = (long)(sizeX + sizeZ) * sizeY * 2;
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                int fillMode = ShapeSettings.getFillModeIndex();
                // Inclusive max block coordinates recovered from the sizes; minX 2 with sizeX 5
                // gives 6, the larger original corner.
                int iMaxX = iMinX + sizeX - 1;
                int iMaxY = iMinY + sizeY - 1;
                int iMaxZ = iMinZ + sizeZ - 1;
                // The block test is built from the same axis and variant that chose the outline's
                // orientation and exponent.
                ShapeTest archTest = ShapeTests.create(
                        ShapeType.POINTED_ARCH, axis, variant,
                        iMinX, iMinY, iMinZ, iMaxX, iMaxY, iMaxZ);
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
                        iMinX, iMinY, iMinZ, sizeX, sizeY, sizeZ,
                        archTest, fillMode, r, g, b, a);
            }
        });

        poseStack.popPose();
    }

    /**
     * Pointed arch face drawn as a polyline of ARCH_SEGMENTS segments along the pointed arch curve.
     */
    private static void renderArchFace(VertexConsumer lines, PoseStack.Pose pose,
                                       float spanMin, float spanMax, float minY,
                                       int spanSize, int sizeY, double p, float fixedCoord,
                                       boolean zAxis, int r, int g, int b, int a) {
        // Equal steps make t run from 0 at spanMin to 1 at the far end; a 12-block span gives step
        // 0.25, so segment i covers 0.25*i to 0.25*(i+1).
        float step = (float) spanSize / ARCH_SEGMENTS;

        for (int i = 0; i < ARCH_SEGMENTS; i++) {
            float s0 = i * step;
            float s1 = (i + 1) * step;
            double t0 = s0 / spanSize;
            double t1 = s1 / spanSize;
            // Heights use wireframeArchHeight, so both ends of the curve touch minY instead of
            // being lifted by the 1-block floor in archHeight.
            float h0 = (float) (minY + wireframeArchHeight(t0, sizeY, p));
            float h1 = (float) (minY + wireframeArchHeight(t1, sizeY, p));
            float sp0 = spanMin + s0;
            float sp1 = spanMin + s1;

            if (zAxis) {
                ShapeRenderUtils.addLine(lines, pose, fixedCoord, h0, sp0, fixedCoord, h1, sp1,
                        1, 0, 0, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            } else {
                ShapeRenderUtils.addLine(lines, pose, sp0, h0, fixedCoord, sp1, h1, fixedCoord,
                        0, 0, 1, r, g, b, a, ShapeRenderUtils.EDGE_LINE_WIDTH);
            }
        }
    }

    /** Pointed arch height at parameter t (0=left, 1=right), at least 1 block. */
    private static double archHeight(double t, int sizeY, double p) {
        // With p below 1 the sides bow inward and the middle rises to a point: at t=0.25 the term
        // is 0.5^p, giving about 0.38*sizeY for p 0.7 and 0.19*sizeY for p 0.3; the max lifts
        // anything below 1, such as the 0 at t=0 and t=1.
        return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2 * t - 1), p)), 1.0);
    }

    /** Pointed arch height for wireframe (no 1-block floor). */
    private static double wireframeArchHeight(double t, int sizeY, double p) {
        // Same curve as archHeight, but clamped only at 0, so each face starts and ends exactly on
        // the base line.
        return Math.max(sizeY * (1.0 - Math.pow(Math.abs(2 * t - 1), p)), 0.0);
    }
}
