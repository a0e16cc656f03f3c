// Stand-in for Minecraft's ConduitRenderer: the conduit's shell model, a box around the block's centre.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ConduitRenderer {
    public static LayerDefinition createShellLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("shell", 0, 0, 0).addBox(0, 0, -4, -4, -4, 8, 8, 8);
        return new LayerDefinition(root, 32, 16);
    }
}
