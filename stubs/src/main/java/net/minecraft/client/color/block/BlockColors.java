// Stand-in for Minecraft's BlockColors: the block tint colours; no block in the stand-in world is tinted.
package net.minecraft.client.color.block;

public class BlockColors {
}
