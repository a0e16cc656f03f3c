// Stand-in for Minecraft's MinecartModel: the cart's floor and four walls.
package net.minecraft.client.model.object.cart;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class MinecartModel {
    public static LayerDefinition createBodyLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("bottom", 0, 4, 0).addBox(0, 10, -10, -1, -8, 20, 2, 16);
        root.addChild("front", 9, 4, 0).addBox(0, 0, -1, -8, -8, 2, 8, 16);
        root.addChild("back", -9, 4, 0).addBox(0, 0, -1, -8, -8, 2, 8, 16);
        root.addChild("left", 0, 4, 7).addBox(0, 0, -8, -8, -1, 16, 8, 2);
        root.addChild("right", 0, 4, -7).addBox(0, 0, -8, -8, -1, 16, 8, 2);
        return new LayerDefinition(root, 64, 32);
    }
}
