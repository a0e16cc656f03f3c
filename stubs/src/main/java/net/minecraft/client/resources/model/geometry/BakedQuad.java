// Stand-in for Minecraft's BakedQuad: a quad of a block model: four corners (in blocks), their texture
// coordinates and the face it looks out of.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class BakedQuad {
    private final Vector3f[] positions;
    private final float[] uvs;
    private final Direction direction;

    /** Corners in order; uvs holds u0, v0, u1, v1, ... for them. */
    public BakedQuad(Vector3f[] positions, float[] uvs, Direction direction) {
        this.positions = positions;
        this.uvs = uvs;
        this.direction = direction;
    }

    public Vector3f position(int vertex) {
        return positions[vertex];
    }

    public float u(int vertex) {
        return uvs[vertex * 2];
    }

    public float v(int vertex) {
        return uvs[vertex * 2 + 1];
    }

    public Direction direction() {
        return direction;
    }
}
