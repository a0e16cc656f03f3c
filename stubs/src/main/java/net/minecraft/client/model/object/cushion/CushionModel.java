// Stand-in for Minecraft's CushionModel: one flat cushion box.
package net.minecraft.client.model.object.cushion;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class CushionModel {
    public static LayerDefinition createBodyLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("cushion", 0, 0, 0).addBox(0, 0, -7, -4, -7, 14, 4, 14);
        return new LayerDefinition(root, 64, 32);
    }
}
