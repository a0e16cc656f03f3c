// Stand-in for Minecraft's RenderBuffers (placeholder until the render stand-ins are written).
package net.minecraft.client.renderer;

public class RenderBuffers {
}
