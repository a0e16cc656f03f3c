// Stand-in for Minecraft's BoatModel: a boat's hull (bottom and four sides) and paddles, with or without a chest.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class BoatModel {
    public static LayerDefinition createBoatModel() {
        return new LayerDefinition(boat(), 128, 64);
    }

    public static LayerDefinition createChestBoatModel() {
        PartDefinition root = boat();
        addChest(root);
        return new LayerDefinition(root, 128, 128);
    }

    private static PartDefinition boat() {
        PartDefinition root = new PartDefinition();
        // Parts here get offsets only and no rotation, unlike Minecraft's boat model, whose hull
        // parts and paddles are posed with rotations.
        root.addChild("bottom", 0, 3, 0).addBox(0, 0, -14, -1.5f, -8, 28, 3, 16);
        root.addChild("front", 15, 3, 0).addBox(0, 19, -1, -6, -8, 2, 6, 16);
        root.addChild("back", -15, 3, 0).addBox(0, 27, -1, -6, -8, 2, 6, 16);
        root.addChild("left", 0, 3, 9).addBox(0, 35, -14, -6, -1, 28, 6, 2);
        root.addChild("right", 0, 3, -9).addBox(0, 43, -14, -6, -1, 28, 6, 2);
        addPaddles(root);
        return root;
    }

    static void addPaddles(PartDefinition root) {
        root.addChild("left_paddle", 3, -4, 9).addBox(62, 0, -1, 0, -1, 2, 2, 18);
        root.addChild("right_paddle", 3, -4, -9).addBox(62, 20, -1, 0, -17, 2, 2, 18);
    }

    static void addChest(PartDefinition root) {
        root.addChild("chest_bottom", -8, -1, 0).addBox(0, 76, -6, -8, -6, 12, 8, 12);
        root.addChild("chest_lid", -8, -1, 0).addBox(0, 59, -6, -12, -6, 12, 4, 12);
        root.addChild("chest_lock", -8, -1, 0).addBox(0, 59, -1, -10, -7, 2, 4, 1);
    }
}
