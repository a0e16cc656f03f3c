// Stand-in for Minecraft's ArmorStandModel: the armor stand's parts (head with hat, body, arms, legs, base plate).
package net.minecraft.client.model.object.armorstand;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ArmorStandModel {
    public static LayerDefinition createBodyLayer() {
        // Builds eight parts, while Minecraft's armor stand model also has the right and left body
        // sticks and the shoulder stick.
        PartDefinition root = new PartDefinition();
        root.addChild("head", 0, 1, 0).addBox(0, 0, -1, -7, -1, 2, 7, 2)
                .addChild("hat", 0, 0, 0).addBox(32, 0, -4, -8, -4, 8, 8, 8);
        root.addChild("body", 0, 0, 0).addBox(0, 26, -6, 0, -1.5f, 12, 3, 3);
        root.addChild("right_arm", -5, 2, 0).addBox(24, 0, -2, -2, -1, 2, 12, 2);
        root.addChild("left_arm", 5, 2, 0).addBox(32, 16, 0, -2, -1, 2, 12, 2);
        root.addChild("right_leg", -2, 12, 0).addBox(8, 0, -1, 0, -1, 2, 11, 2);
        root.addChild("left_leg", 2, 12, 0).addBox(40, 16, -1, 0, -1, 2, 11, 2);
        root.addChild("base_plate", 0, 12, 0).addBox(0, 32, -6, 11, -6, 12, 1, 12);
        return new LayerDefinition(root, 64, 64);
    }
}
