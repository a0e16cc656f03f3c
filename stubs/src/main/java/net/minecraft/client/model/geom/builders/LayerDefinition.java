// Stand-in for Minecraft's LayerDefinition: a model's part tree and its texture size, baked into model parts.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final PartDefinition root;
    private final int texWidth;
    private final int texHeight;

    public LayerDefinition(PartDefinition root, int texWidth, int texHeight) {
        this.root = root;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    public ModelPart bakeRoot() {
        return root.bake(texWidth, texHeight);
    }
}
