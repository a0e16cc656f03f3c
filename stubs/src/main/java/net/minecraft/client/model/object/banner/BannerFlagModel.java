// Stand-in for Minecraft's BannerFlagModel: the banner's cloth, hanging from the bar.
package net.minecraft.client.model.object.banner;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class BannerFlagModel {
    public static LayerDefinition createFlagLayer(boolean standing) {
        PartDefinition root = new PartDefinition();
        root.addChild("flag", 0, standing ? -44 : -20.5f, standing ? 0 : 10.5f).addBox(0, 0, -10, 0, -2, 20, 40, 1);
        return new LayerDefinition(root, 64, 64);
    }
}
