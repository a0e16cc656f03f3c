// Stand-in for Minecraft's KeyMapping: a named action bound to a key, with its held state and the clicks not yet
// consumed. Only the mappings registered in Options (the game's own, and those a loader registers) see input.
package net.minecraft.client;

import java.util.HashSet;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Key key;
    private final Category category;
    private boolean down;
    private int clickCount;

    /**
     * This constructor registers nothing, unlike Minecraft's, which adds the mapping to its static
     * table of all mappings.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.key = InputConstants.getKey(type, keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** Counts one press, to be taken by {@link #consumeClick()}. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Lets go of the key and forgets its clicks, as the game does when a screen opens. */
    public void release() {
        down = false;
        clickCount = 0;
    }

    public boolean matches(KeyEvent event) {
        return key.type() == InputConstants.Type.KEYBOARD && event.key() == key.value();
    }

    public boolean matchesMouse(int button) {
        return key.type() == InputConstants.Type.MOUSE && button == key.value();
    }

    public Component getTranslatedKeyMessage() {
        return key.getDisplayName();
    }

    @Override
    public String toString() {
        return name;
    }

    /** A group of key mappings in the controls screen. */
    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new HashSet<>();

        public static Category register(Identifier id) {
            if (!REGISTERED.add(id)) {
                throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            }
            return new Category(id);
        }
    }
}
