// Stand-in for Minecraft's AbstractTexture: a texture the texture manager holds; nothing is uploaded.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
}
