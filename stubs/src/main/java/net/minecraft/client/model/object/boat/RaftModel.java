// Stand-in for Minecraft's RaftModel: a flat bamboo raft and paddles, with or without a chest.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class RaftModel {
    public static LayerDefinition createRaftModel() {
        return new LayerDefinition(raft(), 128, 64);
    }

    public static LayerDefinition createChestRaftModel() {
        PartDefinition root = raft();
        BoatModel.addChest(root);
        return new LayerDefinition(root, 128, 128);
    }

    private static PartDefinition raft() {
        PartDefinition root = new PartDefinition();
        root.addChild("bottom", 0, 3, 0).addBox(0, 0, -14, -2, -10, 28, 4, 20);
        BoatModel.addPaddles(root);
        return root;
    }
}
