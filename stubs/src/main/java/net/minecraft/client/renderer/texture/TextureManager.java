// Stand-in for Minecraft's TextureManager (placeholder until the render stand-ins are written).
package net.minecraft.client.renderer.texture;

public class TextureManager {
}
