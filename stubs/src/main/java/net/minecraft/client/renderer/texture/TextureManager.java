// Stand-in for Minecraft's TextureManager: one texture per location; locations under textures/atlas/ are atlases.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(Identifier location) {
        return textures.computeIfAbsent(location,
                key -> key.getPath().startsWith("textures/atlas/") ? new TextureAtlas(key) : new AbstractTexture());
    }
}
