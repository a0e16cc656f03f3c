// Stand-in for Minecraft's AtlasManager (placeholder until the render stand-ins are written).
package net.minecraft.client.resources.model;

public class AtlasManager {
}
