// Stand-in for Minecraft's GameRenderer (placeholder until the render stand-ins are written).
package net.minecraft.client.renderer;

public class GameRenderer {
}
