// Stand-in for Minecraft's TextureAtlas: many sprites on one texture; each id asked for gets its own cell of a
// 32 by 32 grid, in the order they are first asked for.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureAtlas extends AbstractTexture {
    private static final int GRID = 32;

    private final Identifier location;
    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlas(Identifier location) {
        this.location = location;
    }

    public TextureAtlasSprite getSprite(Identifier id) {
        return sprites.computeIfAbsent(id, key -> {
            int cell = sprites.size() % (GRID * GRID);
            float u = (float) (cell % GRID) / GRID;
            float v = (float) (cell / GRID) / GRID;
            return new TextureAtlasSprite(location, u, u + 1.0f / GRID, v, v + 1.0f / GRID);
        });
    }
}
