package io.github.raldalio.buildbetter.client.shapes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.BuildBetterConfig;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.shapes.ShapeTest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;

import org.joml.Matrix4f;

/**
 * Static drawing helpers shared by the per-shape renderers. lastBlockCount is the only mutable
 * state, written by renderShellBlocks.
 */
public class ShapeRenderUtils {

    /** Line width for 3D edges and ellipses. */
    public static final float EDGE_LINE_WIDTH = 2.0f;
    /** Line width for the single-block wireframe. */
    public static final float BLOCK_LINE_WIDTH = 1.0f;
    /** Line width of the per-block center crosshair arms. */
    public static final float CROSSHAIR_LINE_WIDTH = 1.5f;
    /** Line width for pole lines. */
    public static final float POLE_LINE_WIDTH = 6.0f;
    /** Line width for the corner brackets. */
    public static final float CORNER_LINE_WIDTH = 6.0f;
    public static final float POLE_BRACKET_LEN = 0.4f;
    public static final float CORNER_BRACKET_LEN = 0.4f;
    /** Half-length of the per-block center crosshair arms, in blocks. */
    public static final float GRID_ARM = 0.125f;
    public static final int MAX_SURFACE_POINTS = 4096;
    public static final int ELLIPSE_SEGMENTS = 64;
    /**
     * Out of 255, this is used for face fills regardless of the marker alpha passed in.
     */
    public static final int FILL_ALPHA = 30;
    public static final float OFFSET = 0.005f;
    /** Translucent debug quads used by {@link #renderShellBlocks} for the per-block face fill. */
    static final RenderType SHELL_FILL = RenderTypes.debugQuads();

    /**
     * Number of blocks counted by the last {@link #renderShellBlocks} call. Reset to {@code -1} by
     * {@link ShapeFillRenderer#render} at the start of each preview frame.
     */
    public static int lastBlockCount = -1;

    /**
     * Add a single line segment to the given vertex consumer, using the same normal, color and line
     * width for both vertices.
     */
    public static void addLine(VertexConsumer lines, PoseStack.Pose pose, float x1, float y1, float z1, float x2,
            float y2, float z2, float nx, float ny, float nz, int r, int g, int b, int a, float lineWidth) {
        lines.addVertex(pose, x1, y1, z1).setColor(r, g, b, a).setNormal(pose, nx, ny, nz)
                .setLineWidth(lineWidth);
        lines.addVertex(pose, x2, y2, z2).setColor(r, g, b, a).setNormal(pose, nx, ny, nz)
                .setLineWidth(lineWidth);
    }

    /** Add a single line segment whose normal is its own direction, across which the line shader widens it. */
    public static void addLine(VertexConsumer lines, PoseStack.Pose pose, float x1, float y1, float z1, float x2,
            float y2, float z2, int r, int g, int b, int a, float lineWidth) {
        // Endpoints must differ. Equal endpoints give a length of 0, and every normal component
        // becomes NaN.
        float dx = x2 - x1, dy = y2 - y1, dz = z2 - z1;
        float length = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        addLine(lines, pose, x1, y1, z1, x2, y2, z2, dx / length, dy / length, dz / length, r, g, b, a, lineWidth);
    }

    /** Render wireframe for a single block. {@code [x0,x1] x [y0,y1] x [z0,z1]}. */
    public static void renderBlockWireframe(VertexConsumer lines, PoseStack.Pose pose,
            float x0, float y0, float z0, float x1, float y1, float z1,
            int r, int g, int b, int a) {
        // Draws twelve edges: the bottom ring, the top ring, then the four verticals. Each edge's
        // normal is the axis it runs along.
        addLine(lines, pose, x0,y0,z0, x1,y0,z0, 1,0,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y0,z0, x1,y0,z1, 0,0,1, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y0,z1, x0,y0,z1, 1,0,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x0,y0,z1, x0,y0,z0, 0,0,1, r,g,b,a, BLOCK_LINE_WIDTH);

        addLine(lines, pose, x0,y1,z0, x1,y1,z0, 1,0,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y1,z0, x1,y1,z1, 0,0,1, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y1,z1, x0,y1,z1, 1,0,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x0,y1,z1, x0,y1,z0, 0,0,1, r,g,b,a, BLOCK_LINE_WIDTH);

        addLine(lines, pose, x0,y0,z0, x0,y1,z0, 0,1,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y0,z0, x1,y1,z0, 0,1,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x1,y0,z1, x1,y1,z1, 0,1,0, r,g,b,a, BLOCK_LINE_WIDTH);
        addLine(lines, pose, x0,y0,z1, x0,y1,z1, 0,1,0, r,g,b,a, BLOCK_LINE_WIDTH);
    }

    /**
     * Render a small three-axis cross centered on the given point.
     */
    public static void renderBlockCrosshair(VertexConsumer lines, PoseStack.Pose pose,
            float bx, float by, float bz, int r, int g, int b, int a) {
        addLine(lines, pose, bx-GRID_ARM, by, bz, bx+GRID_ARM, by, bz, 1,0,0, r,g,b,a, CROSSHAIR_LINE_WIDTH);
        addLine(lines, pose, bx, by-GRID_ARM, bz, bx, by+GRID_ARM, bz, 0,1,0, r,g,b,a, CROSSHAIR_LINE_WIDTH);
        addLine(lines, pose, bx, by,           bz-GRID_ARM, bx, by,           bz+GRID_ARM, 0,0,1, r,g,b,a, CROSSHAIR_LINE_WIDTH);
    }

    /**
     * Render an ellipse on a coordinate plane. The plane is picked by whichever radius is zero.
     */
    public static void renderEllipse(VertexConsumer lines, PoseStack.Pose pose,
            float cx, float cy, float cz, float eRx, float eRy, float eRz,
            int r, int g, int b, int a) {
        // With 64 segments the step is 2π/64, about 0.098 radians. The last segment ends at 2π,
        // which brings the outline back to its starting point.
        float step = (float) (Math.PI * 2 / ELLIPSE_SEGMENTS);

        for (int i = 0; i < ELLIPSE_SEGMENTS; i++) {
            float a0 = i * step, a1 = (i + 1) * step;
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            float x0,y0,z0, x1,y1,z1;
            // The plane is chosen by checking eRz first, then eRy. YZ is the fallback whenever
            // neither of those is zero, even if eRx is nonzero, so exactly one radius should be
            // zero.
            if (eRz == 0) {
                // XY plane
                x0=cx+eRx*c0; y0=cy+eRy*s0; z0=cz;
                x1=cx+eRx*c1; y1=cy+eRy*s1; z1=cz;
            } else if (eRy == 0) {
                // XZ plane
                x0=cx+eRx*c0; y0=cy; z0=cz+eRz*s0;
                x1=cx+eRx*c1; y1=cy; z1=cz+eRz*s1;
            } else {
                // YZ plane
                x0=cx; y0=cy+eRy*c0; z0=cz+eRz*s0;
                x1=cx; y1=cy+eRy*c1; z1=cz+eRz*s1;
            }
            addLine(lines, pose, x0,y0,z0, x1,y1,z1, r,g,b,a, EDGE_LINE_WIDTH);
        }
    }

    /**
     * Fill for a single block — six quads covering {@code [x0,x1] x [y0,y1] x [z0,z1]}.
     */
    public static void renderBlockFill(VertexConsumer quads, Matrix4f matrix,
            float x0, float y0, float z0, float x1, float y1, float z1,
            int r, int g, int b, int a) {
        // -Y
        quads.addVertex(matrix, x0,y0,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y0,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y0,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y0,z0).setColor(r,g,b,a);
        // +Y
        quads.addVertex(matrix, x0,y1,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y1,z1).setColor(r,g,b,a);
        // -Z
        quads.addVertex(matrix, x0,y0,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y0,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y1,z0).setColor(r,g,b,a);
        // +Z
        quads.addVertex(matrix, x0,y0,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y1,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y0,z1).setColor(r,g,b,a);
        // -X
        quads.addVertex(matrix, x0,y0,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y1,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y1,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x0,y0,z1).setColor(r,g,b,a);
        // +X
        quads.addVertex(matrix, x1,y0,z0).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y0,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z1).setColor(r,g,b,a);
        quads.addVertex(matrix, x1,y1,z0).setColor(r,g,b,a);
    }

    // Six axis-neighbour deltas, used for the shell test.
    static final int[] NEIGHBOR_DX = {-1, 1, 0, 0,  0, 0};
    /**
     * Index d reads the same slot in all three arrays, giving the order -X, +X, -Y, +Y, -Z, +Z.
     */
    static final int[] NEIGHBOR_DY = { 0, 0,-1, 1,  0, 0};
    static final int[] NEIGHBOR_DZ = { 0, 0, 0, 0, -1, 1};

    /**
     * Render the blocks of a shape preview within the given box. For fill modes {@code <= 1} only
     * blocks with at least one face exposed (outside the box or outside the shape) are drawn. Each
     * drawn block gets a wireframe and/or a center crosshair depending on the configured preview
     * detail, plus a translucent face fill when a {@code sink} is given. The number of blocks
     * passing the shape test and filter is stored in {@link #lastBlockCount}.
     */
    public static void renderShellBlocks(VertexConsumer lines, PoseStack.Pose lastPose,
        PreviewSink sink, PoseStack poseStack,
        int minX, int minY, int minZ, int sizeX, int sizeY, int sizeZ,
        ShapeTest blockTest,
        int fillModeIndex, int r, int g, int b, int a) {
        // Collect the drawn block coordinates so the face fill can be drawn after the wireframe.
        List<int[]> shellPositions = sink != null ? new ArrayList<>() : null;
        // This counts every block that passes the shape test and filter, including interior blocks
        // the shell check below skips. lastBlockCount is therefore the size of the shape, not the
        // number of blocks drawn.
        int blockCount = 0;
        for (int ix = 0; ix < sizeX; ix++) {
            for (int iy = 0; iy < sizeY; iy++) {
                for (int iz = 0; iz < sizeZ; iz++) {
                    int x = minX + ix;
                    int y = minY + iy;
                    int z = minZ + iz;
                    if (!blockTest.contains(x, y, z) || !blockTest.passesFilter(x, y, z, fillModeIndex)) {
                        continue;
                    }
                    blockCount++;

                    // Shell filtering applies only to fill modes at or below 1. Higher modes draw
                    // every block that passes the test, which may be the whole volume.
                    if (fillModeIndex <= 1) {
                        boolean shell = false;
                        for (int d = 0; d < 6 && !shell; d++) {
                            int nx = x + NEIGHBOR_DX[d];
                            int ny = y + NEIGHBOR_DY[d];
                            int nz = z + NEIGHBOR_DZ[d];
                            // A neighbour outside the box counts as exposed, so shape blocks on
                            // the box faces are always drawn. Neighbours are checked with contains
                            // only, not with passesFilter.
                            if (nx < minX || nx >= minX + sizeX
                                || ny < minY || ny >= minY + sizeY
                                || nz < minZ || nz >= minZ + sizeZ
                                || !blockTest.contains(nx, ny, nz)) {
                                shell = true;
                            }
                        }
                        if (!shell) continue;
                    }

                    // Each block spans one unit from its integer corner, so its centre is the
                    // corner plus 0.5 on every axis.
                    float x0 = x, y0 = y, z0 = z;
                    BuildBetterConfig.ShapePreviewDetail detail = BuildBetterConfig.getShapePreviewDetail();
                    // Any detail value other than CROSSHAIRS or WIREFRAME draws both the wireframe
                    // and the crosshair.
                    if (detail != BuildBetterConfig.ShapePreviewDetail.CROSSHAIRS) {
                        renderBlockWireframe(lines, lastPose, x0, y0, z0, x0 + 1, y0 + 1, z0 + 1, r, g, b, a);
                    }
                    if (detail != BuildBetterConfig.ShapePreviewDetail.WIREFRAME) {
                        renderBlockCrosshair(lines, lastPose, x + 0.5f, y + 0.5f, z + 0.5f, r, g, b, a);
                    }
                    // Positions are kept only when a sink exists, because the face fill needs one.
                    if (shellPositions != null) shellPositions.add(new int[]{x, y, z});
                }
            }
        }
        // Written even when nothing matched, so an empty shape reports 0, not -1.
        lastBlockCount = blockCount;
        // Translucent per-block faces, drawn after the wireframe.
        if (shellPositions != null && !shellPositions.isEmpty()) {
            // One sink draw call covers all collected blocks. It is skipped entirely when none
            // were collected. The face fill keeps the caller's RGB but always uses FILL_ALPHA
            // instead of the given alpha.
            sink.draw(poseStack, SHELL_FILL, (fp, q) -> {
                Matrix4f m = fp.pose();
                for (int[] p : shellPositions) {
                    renderBlockFill(q, m, p[0],
                        p[1], p[2], p[0] + 1, p[1] + 1, p[2] + 1, r, g, b, FILL_ALPHA);
                }
            });
        }
    }

}
