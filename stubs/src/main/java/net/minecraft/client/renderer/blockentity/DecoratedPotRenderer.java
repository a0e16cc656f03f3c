// Stand-in for Minecraft's DecoratedPotRenderer: the pot's models in block units of 1/16: the base (neck, top and
// bottom) and the four painted sides.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class DecoratedPotRenderer {
    public static LayerDefinition createBaseLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("neck", 0, 0, 0).addBox(0, 0, 4, 16, 4, 8, 4, 8);
        root.addChild("top", 0, 0, 0).addBox(0, 13, 1, 16, 1, 14, 0, 14);
        root.addChild("bottom", 0, 0, 0).addBox(0, 13, 1, 0, 1, 14, 0, 14);
        return new LayerDefinition(root, 32, 32);
    }

    public static LayerDefinition createSidesLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("back", 0, 0, 0).addBox(1, 0, 1, 0, 15, 14, 16, 0);
        root.addChild("left", 0, 0, 0).addBox(1, 0, 15, 0, 1, 0, 16, 14);
        root.addChild("right", 0, 0, 0).addBox(1, 0, 1, 0, 1, 0, 16, 14);
        root.addChild("front", 0, 0, 0).addBox(1, 0, 1, 0, 1, 14, 16, 0);
        return new LayerDefinition(root, 16, 16);
    }
}
