// Stand-in for Minecraft's SubmitNodeCollector (placeholder until the render stand-ins are written).
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
