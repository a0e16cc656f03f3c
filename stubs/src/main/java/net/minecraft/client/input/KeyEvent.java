// Stand-in for Minecraft's KeyEvent: a key (its SDL scancode), the scancode and the modifier bits held.
package net.minecraft.client.input;

import com.mojang.blaze3d.platform.InputConstants;

public record KeyEvent(int key, int scancode, int modifiers) {
    public boolean hasControlDown() {
        return (modifiers & InputConstants.MOD_CONTROL) != 0;
    }

    public boolean hasShiftDown() {
        return (modifiers & InputConstants.MOD_SHIFT) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & InputConstants.MOD_ALT) != 0;
    }
}
