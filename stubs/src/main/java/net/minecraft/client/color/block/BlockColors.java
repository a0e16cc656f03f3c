// Stand-in for Minecraft's BlockColors (placeholder until the render stand-ins are written).
package net.minecraft.client.color.block;

public class BlockColors {
}
