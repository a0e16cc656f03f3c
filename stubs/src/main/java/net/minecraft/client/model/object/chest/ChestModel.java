// Stand-in for Minecraft's ChestModel: a single chest (bottom, and a lid with its lock hinged at the back) in
// block units of 1/16; the lid opens by turning about its hinge.
package net.minecraft.client.model.object.chest;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class ChestModel {
    private final ModelPart root;
    private final ModelPart lid;

    public ChestModel(ModelPart root) {
        this.root = root;
        this.lid = root.getChild("lid");
    }

    public static LayerDefinition createSingleBodyLayer() {
        PartDefinition root = new PartDefinition();
        root.addChild("bottom", 0, 0, 0).addBox(0, 19, 1, 0, 1, 14, 10, 14);
        root.addChild("lid", 0, 9, 15).addBox(0, 0, 1, 0, -14, 14, 5, 14)
                .addChild("lock", 0, 0, 0).addBox(0, 0, 7, -2, -15, 2, 4, 1);
        return new LayerDefinition(root, 64, 64);
    }

    /** Opens the lid: 0 shut, 1 standing straight up. */
    public void setupAnim(float openness) {
        lid.xRot = openness * (float) (Math.PI / 2);
    }

    public void renderToBuffer(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        root.render(poseStack, consumer, light, overlay, color);
    }
}
