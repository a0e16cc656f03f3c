// Stand-in for Minecraft's SpriteGetter: looks up the sprite a sprite id names.
package net.minecraft.client.resources.model.sprite;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

@FunctionalInterface
public interface SpriteGetter {
    TextureAtlasSprite get(SpriteId id);
}
