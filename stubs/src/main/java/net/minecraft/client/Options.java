// Stand-in for Minecraft's Options: the game's use, attack, sneak and hotbar key mappings, and the list of every
// registered key mapping, which is what keyboard and mouse input updates.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class Options {
    public static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay"));
    public static final KeyMapping.Category MOVEMENT = KeyMapping.Category.register(Identifier.withDefaultNamespace("movement"));
    public static final KeyMapping.Category INVENTORY = KeyMapping.Category.register(Identifier.withDefaultNamespace("inventory"));

    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_RIGHT, GAMEPLAY);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, InputConstants.MOUSE_BUTTON_LEFT, GAMEPLAY);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, InputConstants.KEY_LSHIFT, MOVEMENT);
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    public final List<KeyMapping> keyMappings = new ArrayList<>();

    public Options() {
        keyMappings.add(keyUse);
        keyMappings.add(keyAttack);
        keyMappings.add(keyShift);
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYBOARD, InputConstants.KEY_1 + i, INVENTORY);
            keyMappings.add(keyHotbarSlots[i]);
        }
    }

    /** Adds a mod's key mapping, as the loaders do; a name may be registered once. */
    public void register(KeyMapping mapping) {
        for (KeyMapping existing : keyMappings) {
            if (existing.getName().equals(mapping.getName())) {
                throw new IllegalArgumentException("Key mapping registered twice: " + mapping.getName());
            }
        }
        keyMappings.add(mapping);
    }

    public KeyMapping find(String name) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.getName().equals(name)) {
                return mapping;
            }
        }
        return null;
    }
}
