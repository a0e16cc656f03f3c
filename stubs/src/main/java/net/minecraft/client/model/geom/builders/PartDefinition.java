// Stand-in for Minecraft's PartDefinition: the recipe of a model part: its boxes, its pose and its named children.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

public class PartDefinition {
    private record Box(int u, int v, float x, float y, float z, float w, float h, float d) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();
    private final float[] pose = new float[3];

    /** Adds a child part at the offset (x, y, z) in 1/16 block and returns it. */
    public PartDefinition addChild(String name, float x, float y, float z) {
        // Only an offset is set; Minecraft's PartPose also carries a rotation, which parts built
        // here never get.
        PartDefinition child = new PartDefinition();
        child.pose[0] = x;
        child.pose[1] = y;
        child.pose[2] = z;
        children.put(name, child);
        return child;
    }

    /** Adds a box at (x, y, z) of size (w, h, d), textured from (u, v). */
    public PartDefinition addBox(int u, int v, float x, float y, float z, float w, float h, float d) {
        boxes.add(new Box(u, v, x, y, z, w, h, d));
        return this;
    }

    ModelPart bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (Box b : boxes) {
            cubes.add(new ModelPart.Cube(b.u, b.v, b.x, b.y, b.z, b.w, b.h, b.d, texWidth, texHeight));
        }
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes, baked);
        part.x = pose[0];
        part.y = pose[1];
        part.z = pose[2];
        return part;
    }
}
