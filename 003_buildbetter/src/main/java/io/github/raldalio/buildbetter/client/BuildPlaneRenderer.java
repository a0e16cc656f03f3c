/*
 * Draws the active build plane as a translucent one-block slab around the player, with a filled
 * sheet and a block grid on each face bounding the layer at the plane's level along its axis.
 * render returns early when the plane is off or there is no player or level. Otherwise it shifts
 * the pose by the negated camera position so later vertices can use world coordinates, then emits
 * the fill quads and then the grid lines through the PreviewSink inside one pushed pose. Both
 * passes use a square reaching RADIUS blocks each way from the player's block position, clamped
 * vertically to the level's height range for the X and Z axes.
 */
package io.github.raldalio.buildbetter.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.raldalio.buildbetter.client.render.PreviewSink;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class BuildPlaneRenderer {
    /**
     * Half-width of the drawn area in blocks; with the player at x 100 the sheets span 84 to 116,
     * and the grid has 33 lines per direction.
     */
    private static final int RADIUS = 16;
    private static final int FILL_R = 77;
    private static final int FILL_G = 204;
    private static final int FILL_B = 255;
    /**
     * Alpha of the sheet on the level side of the slab; the sheet at level + 1 uses the fainter
     * FILL_ALPHA_FAR.
     */
    private static final int FILL_ALPHA_NEAR = 40;
    private static final int FILL_ALPHA_FAR = 25;
    private static final int LINE_R = 77;
    private static final int LINE_G = 204;
    private static final int LINE_B = 255;
    private static final int LINE_A = 128;
    private static final float LINE_WIDTH = 1.5f;
    /**
     * Pushes each sheet just outside the slab so it does not share a depth with block faces there;
     * for level 64 the sheets sit at 63.995 and 65.005.
     */
    private static final float OFFSET = 0.005f;

    /**
     * Quad render type for the fill sheets, built once; the grid pass fetches RenderTypes.lines()
     * on each call instead.
     */
    private static final RenderType PLANE_FILL = RenderTypes.debugQuads();

    public static void render(PoseStack poseStack, PreviewSink sink, Vec3 cameraPos) {
        if (!BuildPlane.isActive()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        Direction.Axis axis = BuildPlane.getAxis();
        int level = BuildPlane.getLevel();
        BlockPos playerPos = mc.player.blockPosition();

        poseStack.pushPose();
        // After this translate, world coordinates become camera-relative; with the camera at x
        // 100.5, a vertex at x 84 lands at -16.5.
        poseStack.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        // Fills are submitted before lines, so the grid is drawn over the sheets.
        renderFilledSheets(poseStack, sink, axis, level, playerPos, mc);
        renderGridLines(poseStack, sink, axis, level, playerPos, mc);

        // Pops the camera translation so renderers that run afterwards are not offset.
        poseStack.popPose();
    }

    /**
     * Submits both sheets of the slab in one draw. The near sheet sits at level - OFFSET, and the
     * far sheet at level + 1 + OFFSET.
     */
    private static void renderFilledSheets(PoseStack poseStack, PreviewSink sink, Direction.Axis axis, int level, BlockPos playerPos, Minecraft mc) {
        sink.draw(poseStack, PLANE_FILL, (pose, quads) -> {
            Matrix4f matrix = pose.pose();

            switch (axis) {
                case Y -> {
                    float minX = playerPos.getX() - RADIUS;
                    float maxX = playerPos.getX() + RADIUS;
                    float minZ = playerPos.getZ() - RADIUS;
                    float maxZ = playerPos.getZ() + RADIUS;
                    // For the Y axis the sheets are horizontal and span X and Z around the player.
                    addQuadY(quads, matrix, minX, maxX, minZ, maxZ, level - OFFSET, FILL_ALPHA_NEAR);
                    addQuadY(quads, matrix, minX, maxX, minZ, maxZ, level + 1 + OFFSET, FILL_ALPHA_FAR);
                }
                case X -> {
                    // Keeps the sheet inside the world's height range; with the player at y -60
                    // and a minimum of -64, minY is -64 rather than -76.
                    float minY = Math.max(playerPos.getY() - RADIUS, mc.level.getMinY());
                    float maxY = Math.min(playerPos.getY() + RADIUS, mc.level.getMaxY());
                    float minZ = playerPos.getZ() - RADIUS;
                    float maxZ = playerPos.getZ() + RADIUS;
                    addQuadX(quads, matrix, minY, maxY, minZ, maxZ, level - OFFSET, FILL_ALPHA_NEAR);
                    addQuadX(quads, matrix, minY, maxY, minZ, maxZ, level + 1 + OFFSET, FILL_ALPHA_FAR);
                }
                case Z -> {
                    float minX = playerPos.getX() - RADIUS;
                    float maxX = playerPos.getX() + RADIUS;
                    float minY = Math.max(playerPos.getY() - RADIUS, mc.level.getMinY());
                    float maxY = Math.min(playerPos.getY() + RADIUS, mc.level.getMaxY());
                    addQuadZ(quads, matrix, minX, maxX, minY, maxY, level - OFFSET, FILL_ALPHA_NEAR);
                    addQuadZ(quads, matrix, minX, maxX, minY, maxY, level + 1 + OFFSET, FILL_ALPHA_FAR);
                }
            }
        });
    }

    /**
     * Emits the four corners in order around the rectangle so they form one quad, each with the
     * fill color and the given alpha; addQuadX and addQuadZ do the same in their own planes.
     */
    private static void addQuadY(VertexConsumer c, Matrix4f m, float minX, float maxX, float minZ, float maxZ, float y, int alpha) {
        c.addVertex(m, minX, y, minZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, minX, y, maxZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, maxX, y, maxZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, maxX, y, minZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
    }

    private static void addQuadX(VertexConsumer c, Matrix4f m, float minY, float maxY, float minZ, float maxZ, float x, int alpha) {
        c.addVertex(m, x, minY, minZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, x, minY, maxZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, x, maxY, maxZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, x, maxY, minZ).setColor(FILL_R, FILL_G, FILL_B, alpha);
    }

    private static void addQuadZ(VertexConsumer c, Matrix4f m, float minX, float maxX, float minY, float maxY, float z, int alpha) {
        c.addVertex(m, minX, minY, z).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, maxX, minY, z).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, maxX, maxY, z).setColor(FILL_R, FILL_G, FILL_B, alpha);
        c.addVertex(m, minX, maxY, z).setColor(FILL_R, FILL_G, FILL_B, alpha);
    }

    /**
     * Uses the same two offsets as the fill so each grid lies exactly on its sheet.
     */
    private static void renderGridLines(PoseStack poseStack, PreviewSink sink, Direction.Axis axis, int level, BlockPos playerPos, Minecraft mc) {
        sink.draw(poseStack, RenderTypes.lines(), (pose, lines) -> {
            switch (axis) {
                case Y -> {
                    renderYLines(lines, pose, level - OFFSET, playerPos);
                    renderYLines(lines, pose, level + 1 + OFFSET, playerPos);
                }
                case X -> {
                    renderXLines(lines, pose, level - OFFSET, playerPos, mc);
                    renderXLines(lines, pose, level + 1 + OFFSET, playerPos, mc);
                }
                case Z -> {
                    renderZLines(lines, pose, level - OFFSET, playerPos, mc);
                    renderZLines(lines, pose, level + 1 + OFFSET, playerPos, mc);
                }
            }
        });
    }

    /**
     * Draws one line per whole block coordinate from min to max inclusive in each direction across
     * the horizontal square; the int casts are exact because the bounds come from ints.
     */
    private static void renderYLines(VertexConsumer lines, PoseStack.Pose pose, float level, BlockPos playerPos) {
        float minX = playerPos.getX() - RADIUS;
        float maxX = playerPos.getX() + RADIUS;
        float minZ = playerPos.getZ() - RADIUS;
        float maxZ = playerPos.getZ() + RADIUS;

        // Lines parallel to X (varying Z)
        for (int z = (int) minZ; z <= (int) maxZ; z++) {
            // The last three arguments are the unit vector along the segment, passed as its
            // normal.
            addLine(lines, pose, minX, level, z, maxX, level, z, 1, 0, 0);
        }
        // Lines parallel to Z (varying X)
        for (int x = (int) minX; x <= (int) maxX; x++) {
            addLine(lines, pose, x, level, minZ, x, level, maxZ, 0, 0, 1);
        }
    }

    private static void renderXLines(VertexConsumer lines, PoseStack.Pose pose, float level, BlockPos playerPos, Minecraft mc) {
        // Clamped the same way as the sheets, so the Y loop below spans only the world's height
        // range.
        float minY = Math.max(playerPos.getY() - RADIUS, mc.level.getMinY());
        float maxY = Math.min(playerPos.getY() + RADIUS, mc.level.getMaxY());
        float minZ = playerPos.getZ() - RADIUS;
        float maxZ = playerPos.getZ() + RADIUS;

        // Lines parallel to Y (varying Z)
        for (int z = (int) minZ; z <= (int) maxZ; z++) {
            addLine(lines, pose, level, minY, z, level, maxY, z, 0, 1, 0);
        }
        // Lines parallel to Z (varying Y)
        for (int y = (int) minY; y <= (int) maxY; y++) {
            addLine(lines, pose, level, y, minZ, level, y, maxZ, 0, 0, 1);
        }
    }

    /**
     * Same pattern as renderYLines, but in the X-Y plane at z = level.
     */
    private static void renderZLines(VertexConsumer lines, PoseStack.Pose pose, float level, BlockPos playerPos, Minecraft mc) {
        float minX = playerPos.getX() - RADIUS;
        float maxX = playerPos.getX() + RADIUS;
        float minY = Math.max(playerPos.getY() - RADIUS, mc.level.getMinY());
        float maxY = Math.min(playerPos.getY() + RADIUS, mc.level.getMaxY());

        // Lines parallel to X (varying Y)
        for (int y = (int) minY; y <= (int) maxY; y++) {
            addLine(lines, pose, minX, y, level, maxX, y, level, 1, 0, 0);
        }
        // Lines parallel to Y (varying X)
        for (int x = (int) minX; x <= (int) maxX; x++) {
            addLine(lines, pose, x, minY, level, x, maxY, level, 0, 1, 0);
        }
    }

    /**
     * Adds one segment as two vertices, each with the line color, the given direction as normal
     * and a fixed width.
     */
    private static void addLine(VertexConsumer lines, PoseStack.Pose pose,
                                float x1, float y1, float z1, float x2, float y2, float z2,
                                float nx, float ny, float nz) {
        lines.addVertex(pose, x1, y1, z1).setColor(LINE_R, LINE_G, LINE_B, LINE_A).setNormal(pose, nx, ny, nz).setLineWidth(LINE_WIDTH);
        lines.addVertex(pose, x2, y2, z2).setColor(LINE_R, LINE_G, LINE_B, LINE_A).setNormal(pose, nx, ny, nz).setLineWidth(LINE_WIDTH);
    }
}
