// Stand-in for Minecraft's ModelPart: a part of an entity model, with its boxes, its named children and its pose
// (offset in 1/16 block, rotation in radians); rendering emits six quads per box, moved by the pose stack.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;

public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        render(poseStack, consumer, light, overlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        if (!visible) {
            return;
        }
        poseStack.pushPose();
        poseStack.translate(x / 16.0f, y / 16.0f, z / 16.0f);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            poseStack.rotate(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
        for (Cube cube : cubes) {
            cube.emit(poseStack.last(), consumer, light, overlay, color);
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, light, overlay, color);
        }
        poseStack.popPose();
    }

    /** A box: its corners in blocks and, per face, its texture rectangle (u0, v0, u1, v1) in 0..1. */
    public static class Cube {
        // Corners: bit 1 = high x, bit 2 = high y, bit 4 = high z; per face in Direction order, counter-clockwise.
        private static final int[][] FACES = {
                {5, 4, 0, 1}, {3, 2, 6, 7}, {1, 0, 2, 3}, {4, 5, 7, 6}, {0, 4, 6, 2}, {5, 1, 3, 7}};

        private final float[] min;
        private final float[] max;
        private final float[][] uvs = new float[6][];

        /** A box at (x, y, z) of size (w, h, d) in 1/16 block, its texture laid out from (u, v) as boxes are. */
        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, int texWidth, int texHeight) {
            min = new float[] {x / 16, y / 16, z / 16};
            max = new float[] {(x + w) / 16, (y + h) / 16, (z + d) / 16};
            float[][] texels = {
                    {u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + 2 * w, v + d},
                    {u + d, v + d, u + d + w, v + d + h}, {u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h},
                    {u, v + d, u + d, v + d + h}, {u + d + w, v + d, u + 2 * d + w, v + d + h}};
            for (int face = 0; face < 6; face++) {
                float[] t = texels[face];
                uvs[face] = new float[] {t[0] / texWidth, t[1] / texHeight, t[2] / texWidth, t[3] / texHeight};
            }
        }

        void emit(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay, int color) {
            for (Direction face : Direction.values()) {
                int[] corners = FACES[face.ordinal()];
                float[] uv = uvs[face.ordinal()];
                for (int i = 0; i < 4; i++) {
                    int c = corners[i];
                    float x = (c & 1) != 0 ? max[0] : min[0];
                    float y = (c & 2) != 0 ? max[1] : min[1];
                    float z = (c & 4) != 0 ? max[2] : min[2];
                    consumer.addVertex(pose, x, y, z)
                            .setColor(color)
                            .setUv(i == 0 || i == 3 ? uv[2] : uv[0], i < 2 ? uv[1] : uv[3])
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(pose, face.getStepX(), face.getStepY(), face.getStepZ());
                }
            }
        }
    }
}
