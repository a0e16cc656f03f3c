// Stand-in for Minecraft's BannerModel: a standing banner's pole and bar, or a wall banner's bar.
package net.minecraft.client.model.object.banner;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class BannerModel {
    public static LayerDefinition createBodyLayer(boolean standing) {
        PartDefinition root = new PartDefinition();
        if (standing) {
            root.addChild("pole", 0, 0, 0).addBox(44, 0, -1, -42, -1, 2, 42, 2);
            root.addChild("bar", 0, 0, 0).addBox(0, 42, -10, -44, -1, 20, 2, 2);
        } else {
            root.addChild("bar", 0, 0, 0).addBox(0, 42, -10, -20.5f, 9.5f, 20, 2, 2);
        }
        return new LayerDefinition(root, 64, 64);
    }
}
