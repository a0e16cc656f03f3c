// Stand-in for Minecraft's GuiGraphicsExtractor (placeholder until the GUI stand-ins are written).
package net.minecraft.client.gui;

public class GuiGraphicsExtractor {
}
