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
 * Renders the wireframe of a sphere/ellipsoid inscribed in the bounding box defined by two
 * block positions.  Renders three great-circle ellipses (XY, XZ, YZ planes) plus short
 * marker lines at the six poles so the structural axes are immediately visible.
 */
public class SphereRenderer {

    /**
     * Renders the sphere with the given colour and alpha through the {@link PreviewSink}.
     */
    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos,
                              BlockPos c1, BlockPos c2, int r, int g, int b, int a) {
        // Compute float bounds for sphere centre and semi-axes.
        float minX = Math.min(c1.getX(), c2.getX());
        float minY = Math.min(c1.getY(), c2.getY());
        float minZ = Math.min(c1.getZ(), c2.getZ());
        // Block positions mark a block's minimum corner, so +1 makes the box cover whole blocks.
        // For example, x from 2 to 5 gives minX 2 and maxX 6.
        float maxX = Math.max(c1.getX(), c2.getX()) + 1.0f;
        float maxY = Math.max(c1.getY(), c2.getY()) + 1.0f;
        float maxZ = Math.max(c1.getZ(), c2.getZ()) + 1.0f;

        // Continuing that example, cx is 4 and rx is 2. The ellipsoid touches the outer faces of
        // the box, not the block centres.
        float cx = (minX + maxX) / 2.0f;
        float cy = (minY + maxY) / 2.0f;
        float cz = (minZ + maxZ) / 2.0f;
        float rx = (maxX - minX) / 2.0f;   // half-width in X  (= distance from centre to ±X pole)
        float ry = (maxY - minY) / 2.0f;   // half-height in Y (= distance from centre to ±Y pole)
        float rz = (maxZ - minZ) / 2.0f;   // half-depth in Z  (= distance from centre to ±Z pole)

        // Per-block volumetric shell – integer block bounds
        final int sizeX = (int)(maxX - minX);
        final int sizeY = (int)(maxY - minY);
        final int sizeZ = (int)(maxZ - minZ);

        poseStack.pushPose();
        // Everything drawn afterwards uses world coordinates, and this shift makes them
        // camera-relative.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        // Lines and shell through a single sink callback.
        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            // ---- great-circle ellipses ----
            renderGreatCircles(lines, pose, cx, cy, cz, rx, ry, rz, r, g, b, a);
            // ---- pole-marker lines ----
            renderPoleMarkers(lines, pose, cx, cy, cz, rx, ry, rz, r, g, b, a);

            // ---- per-block volumetric shell ----
            int minBlockX = (int) minX, minBlockY = (int) minY, minBlockZ = (int) minZ;
            int maxBlockX = minBlockX + sizeX - 1;
            int maxBlockY = minBlockY + sizeY - 1;
            int maxBlockZ = minBlockZ + sizeZ - 1;
            // The estimate only gates the per-block shell. The ellipses and pole markers are
            // always drawn.
            long surfaceEstimate = estimateShellBlocks(sizeX, sizeY, sizeZ);
            if (surfaceEstimate <= ShapeRenderUtils.MAX_SURFACE_POINTS) {
                int fillMode = ShapeSettings.getFillModeIndex();
                ShapeTest sphereTest = ShapeTests.create(
                        ShapeType.SPHEREISH, ShapeAxis.Y, 0,
                        minBlockX, minBlockY, minBlockZ, maxBlockX, maxBlockY, maxBlockZ);
                ShapeRenderUtils.renderShellBlocks(lines, pose, sink, poseStack,
                        minBlockX, minBlockY, minBlockZ, sizeX, sizeY, sizeZ,
                        sphereTest, fillMode, r, g, b, a);
            }
            // For large spheres only the ellipses and pole markers (drawn above) are shown.
        });

        poseStack.popPose();
    }

    // ------------------------------------------------------------------ helpers

    private static void renderGreatCircles(VertexConsumer lines, PoseStack.Pose pose,
                                           float cx, float cy, float cz,
                                           float rx, float ry, float rz,
                                           int r, int g, int b, int a) {
        // Great circle in the XY plane
        ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, rx, ry, 0f, r, g, b, a);
        // Great circle in the XZ plane
        ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, rx, 0f, rz, r, g, b, a);
        // Great circle in the YZ plane
        ShapeRenderUtils.renderEllipse(lines, pose, cx, cy, cz, 0f, ry, rz, r, g, b, a);
    }

    private static void renderPoleMarkers(VertexConsumer lines, PoseStack.Pose pose,
                                          float cx, float cy, float cz,
                                          float rx, float ry, float rz,
                                          int r, int g, int b, int a) {
        // Each pole gets two segments of length 2·len that cross at the pole, lying across that
        // pole's axis. The three unit values after each end point match that segment's direction.
        float len = ShapeRenderUtils.POLE_BRACKET_LEN;
        float lw  = ShapeRenderUtils.POLE_LINE_WIDTH;

        // +X pole – segments along Y and Z
        ShapeRenderUtils.addLine(lines, pose, cx + rx, cy - len, cz,      cx + rx, cy + len, cz,      0f, 1f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx + rx, cy,       cz - len, cx + rx, cy,      cz + len, 0f, 0f, 1f, r, g, b, a, lw);
        // –X pole
        ShapeRenderUtils.addLine(lines, pose, cx - rx, cy - len, cz,      cx - rx, cy + len, cz,      0f, 1f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx - rx, cy,       cz - len, cx - rx, cy,      cz + len, 0f, 0f, 1f, r, g, b, a, lw);
        // +Y pole – segments along X and Z
        ShapeRenderUtils.addLine(lines, pose, cx - len, cy + ry, cz,      cx + len, cy + ry, cz,      1f, 0f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx,       cy + ry, cz - len, cx,       cy + ry, cz + len, 0f, 0f, 1f, r, g, b, a, lw);
        // –Y pole
        ShapeRenderUtils.addLine(lines, pose, cx - len, cy - ry, cz,      cx + len, cy - ry, cz,      1f, 0f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx,       cy - ry, cz - len, cx,       cy - ry, cz + len, 0f, 0f, 1f, r, g, b, a, lw);
        // +Z pole – segments along X and Y
        ShapeRenderUtils.addLine(lines, pose, cx - len, cy,       cz + rz, cx + len, cy,       cz + rz, 1f, 0f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx,       cy - len, cz + rz, cx,       cy + len, cz + rz, 0f, 1f, 0f, r, g, b, a, lw);
        // –Z pole
        ShapeRenderUtils.addLine(lines, pose, cx - len, cy,       cz - rz, cx + len, cy,       cz - rz, 1f, 0f, 0f, r, g, b, a, lw);
        ShapeRenderUtils.addLine(lines, pose, cx,       cy - len, cz - rz, cx,       cy + len, cz - rz, 0f, 1f, 0f, r, g, b, a, lw);
    }

    /**
     * Rough estimate of how many blocks are on the shell of the given AABB,
     * used only to decide whether the per-block shell preview is tractable.
     * Uses the approximate ellipsoid surface-area formula
     * 4π·(((ab)^p + (ac)^p + (bc)^p) / 3)^(1/p) with p = 1.6075.
     */
    private static long estimateShellBlocks(int sizeX, int sizeY, int sizeZ) {
        // Worked example: a 10x10x10 box gives radii of 5. Every product is 25, so the mean term
        // reduces to 25 and the surface is 4π·25 ≈ 314.
        double rx = sizeX / 2.0, ry = sizeY / 2.0, rz = sizeZ / 2.0;
        double p = 1.6075;
        double surface = (4.0 * Math.PI) * Math.pow(
                (Math.pow(rx * ry, p) + Math.pow(rx * rz, p) + Math.pow(ry * rz, p)) / 3.0,
                1.0 / p);
        // The rounded value is compared against MAX_SURFACE_POINTS.
        return Math.round(surface);
    }
}
