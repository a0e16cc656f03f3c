// Stand-in for Minecraft's AtlasManager: finds an atlas by its id (minecraft:paintings is the texture
// minecraft:textures/atlas/paintings.png held by the texture manager).
package net.minecraft.client.resources.model;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    public TextureAtlas getAtlasOrThrow(Identifier atlasId) {
        Identifier location = Identifier.fromNamespaceAndPath(atlasId.getNamespace(),
                "textures/atlas/" + atlasId.getPath() + ".png");
        return (TextureAtlas) Minecraft.getInstance().getTextureManager().getTexture(location);
    }
}
