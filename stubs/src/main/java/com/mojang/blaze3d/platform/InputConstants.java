// Stand-in for Minecraft's InputConstants: the SDL scancodes keys are named by (the USB-HID usage ids), the key
// actions and modifier bits, and the keyboard and mouse key types.
package com.mojang.blaze3d.platform;

import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final int RELEASE = 0;
    public static final int PRESS = 1;
    public static final int REPEAT = -1;

    public static final int MOD_SHIFT = 0x3;
    public static final int MOD_CONTROL = 0xC0;
    public static final int MOD_ALT = 0x300;

    public static final int KEY_A = 4;
    public static final int KEY_B = 5;
    public static final int KEY_H = 11;
    public static final int KEY_J = 13;
    public static final int KEY_P = 19;
    public static final int KEY_R = 21;
    public static final int KEY_Z = 29;
    public static final int KEY_1 = 30;
    public static final int KEY_2 = 31;
    public static final int KEY_3 = 32;
    public static final int KEY_4 = 33;
    public static final int KEY_5 = 34;
    public static final int KEY_6 = 35;
    public static final int KEY_7 = 36;
    public static final int KEY_8 = 37;
    public static final int KEY_9 = 38;
    public static final int KEY_0 = 39;
    public static final int KEY_RETURN = 40;
    public static final int KEY_ESCAPE = 41;
    public static final int KEY_BACKSPACE = 42;
    public static final int KEY_TAB = 43;
    public static final int KEY_SPACE = 44;
    public static final int KEY_MINUS = 45;
    public static final int KEY_EQUALS = 46;
    public static final int KEY_F1 = 58;
    public static final int KEY_PAGEUP = 75;
    public static final int KEY_DELETE = 76;
    public static final int KEY_PAGEDOWN = 78;
    public static final int KEY_RIGHT = 79;
    public static final int KEY_LEFT = 80;
    public static final int KEY_DOWN = 81;
    public static final int KEY_UP = 82;
    public static final int KEY_SUBTRACT = 86;
    public static final int KEY_ADD = 87;
    public static final int KEY_NUMPADENTER = 88;
    public static final int KEY_LCONTROL = 224;
    public static final int KEY_LSHIFT = 225;
    public static final int KEY_LALT = 226;
    public static final int KEY_RCONTROL = 228;
    public static final int KEY_RSHIFT = 229;
    public static final int KEY_RALT = 230;

    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;

    public enum Type {
        KEYBOARD, MOUSE
    }

    /** A keyboard key or a mouse button. */
    public record Key(Type type, int value) {
        public Component getDisplayName() {
            return Component.literal(displayName(type, value));
        }
    }

    /**
     * Each call builds a new Key here, while the game hands back one cached Key per type and code.
     */
    public static Key getKey(Type type, int value) {
        return new Key(type, value);
    }

    /** The name a key is shown under, as the controls screen shows it. */
    public static String displayName(Type type, int value) {
        if (type == Type.MOUSE) {
            return switch (value) {
                case MOUSE_BUTTON_LEFT -> "Left Button";
                case MOUSE_BUTTON_RIGHT -> "Right Button";
                case MOUSE_BUTTON_MIDDLE -> "Middle Button";
                default -> "Button " + (value + 1);
            };
        }
        if (value >= KEY_A && value <= KEY_Z) {
            return String.valueOf((char) ('A' + value - KEY_A));
        }
        if (value >= KEY_1 && value <= KEY_9) {
            return String.valueOf((char) ('1' + value - KEY_1));
        }
        // Only the keys listed here get names. Others, among them Delete, F1, minus, equals, the
        // numpad keys and the right-hand modifiers, show as "Key" and their number, whereas the
        // game gives each key it knows its proper name.
        return switch (value) {
            case KEY_0 -> "0";
            case KEY_RETURN -> "Enter";
            case KEY_ESCAPE -> "Escape";
            case KEY_BACKSPACE -> "Backspace";
            case KEY_TAB -> "Tab";
            case KEY_SPACE -> "Space";
            case KEY_PAGEUP -> "Page Up";
            case KEY_PAGEDOWN -> "Page Down";
            case KEY_RIGHT -> "Right Arrow";
            case KEY_LEFT -> "Left Arrow";
            case KEY_DOWN -> "Down Arrow";
            case KEY_UP -> "Up Arrow";
            case KEY_LCONTROL -> "Left Control";
            case KEY_LSHIFT -> "Left Shift";
            case KEY_LALT -> "Left Alt";
            default -> "Key " + value;
        };
    }
}
