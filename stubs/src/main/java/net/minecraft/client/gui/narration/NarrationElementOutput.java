// Stand-in for Minecraft's NarrationElementOutput: the type widgets narrate into; there is no narrator, so it has no members.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
