// Stand-in for Minecraft's KeyboardHandler: takes key events, keeps which keys are held (for the modifier checks),
// hands the event to an open screen, opens the pause menu on Escape, and otherwise presses and releases the registered
// key mappings on that key.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class KeyboardHandler {
    private final Minecraft minecraft;
    private final Set<Integer> heldKeys = new HashSet<>();

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public boolean isHeld(int key) {
        return heldKeys.contains(key);
    }

    /** The modifier bits of the modifier keys now held. */
    public int modifiers() {
        int mods = 0;
        if (isHeld(InputConstants.KEY_LSHIFT) || isHeld(InputConstants.KEY_RSHIFT)) {
            mods |= InputConstants.MOD_SHIFT;
        }
        if (isHeld(InputConstants.KEY_LCONTROL) || isHeld(InputConstants.KEY_RCONTROL)) {
            mods |= InputConstants.MOD_CONTROL;
        }
        if (isHeld(InputConstants.KEY_LALT) || isHeld(InputConstants.KEY_RALT)) {
            mods |= InputConstants.MOD_ALT;
        }
        return mods;
    }

    public void keyPress(long window, int action, KeyEvent event) {
        if (window != minecraft.getWindow().handle()) {
            return;
        }
        if (action == InputConstants.RELEASE) {
            heldKeys.remove(event.key());
        } else {
            heldKeys.add(event.key());
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            if (action == InputConstants.RELEASE) {
                screen.keyReleased(event);
            } else {
                screen.keyPressed(event);
            }
            return;
        }
        if (event.key() == InputConstants.KEY_ESCAPE && action == InputConstants.PRESS) {
            // Here a plain screen titled "Game Menu" stands in for the game's pause screen and its
            // buttons.
            minecraft.setScreen(new Screen(Component.literal("Game Menu")));
            return;
        }
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.matches(event)) {
                mapping.setDown(action != InputConstants.RELEASE);
                if (action == InputConstants.PRESS) {
                    mapping.click();
                }
            }
        }
    }

    public void charTyped(long window, CharacterEvent event) {
        Screen screen = minecraft.gui.screen();
        if (window == minecraft.getWindow().handle() && screen != null) {
            screen.charTyped(event);
        }
    }
}
