// Stand-in for Minecraft's Font (placeholder until the GUI stand-ins are written).
package net.minecraft.client.gui;

public class Font {
}
