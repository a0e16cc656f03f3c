// Stand-in for Minecraft's VertexConsumer: takes vertices and their attributes; the pose forms transform them first.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    /** Overlay coordinates. */
    VertexConsumer setUv1(int u, int v);

    /** Light coordinates. */
    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    VertexConsumer setLineWidth(float width);

    default VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        return addVertex(p.x, p.y, p.z);
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.pose(), x, y, z);
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
    }

    default VertexConsumer setColor(int argb) {
        return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    default VertexConsumer setLight(int packedLight) {
        return setUv2(packedLight & 0xFFFF, packedLight >>> 16);
    }

    default VertexConsumer setOverlay(int packedOverlay) {
        return setUv1(packedOverlay & 0xFFFF, packedOverlay >>> 16);
    }

    default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
        Vector3f n = pose.normal().transform(x, y, z, new Vector3f());
        if (n.lengthSquared() > 0) {
            n.normalize();
        }
        return setNormal(n.x, n.y, n.z);
    }

    /** Writes the quad's four corners, moved by the pose, with the instance's colours, light and overlay. */
    default void putBakedQuad(PoseStack.Pose pose, BakedQuad quad, QuadInstance instance) {
        Direction face = quad.direction();
        for (int i = 0; i < 4; i++) {
            Vector3f p = quad.position(i);
            addVertex(pose, p.x, p.y, p.z).setColor(instance.getColor(i)).setUv(quad.u(i), quad.v(i))
                    .setOverlay(instance.getOverlayCoords()).setLight(instance.getLightCoords())
                    .setNormal(pose, face.getStepX(), face.getStepY(), face.getStepZ());
        }
    }
}
