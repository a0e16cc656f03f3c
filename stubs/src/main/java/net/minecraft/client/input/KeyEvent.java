// Stand-in for Minecraft's KeyEvent: a key (its SDL scancode), the scancode and the modifier bits held.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
