// Stand-in for Minecraft's ModelManager (placeholder until the render stand-ins are written).
package net.minecraft.client.resources.model;

public class ModelManager {
}
