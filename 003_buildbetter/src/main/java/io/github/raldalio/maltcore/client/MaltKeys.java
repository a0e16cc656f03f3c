package io.github.raldalio.maltcore.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Key mappings: categories, keys on a key code, and their registration with the loader.
 */
public final class MaltKeys {
    private static final Map<Identifier, KeyCategory> CATEGORIES = new HashMap<>();

    private MaltKeys() {}

    /** A key mapping category. */
    public record KeyCategory(KeyMapping.Category category) {}

    /** The category with this id, registered the first time it is asked for (the older versions' key is not used). */
    public static KeyCategory category(String namespace, String path, String legacyKey) {
        return CATEGORIES.computeIfAbsent(Identifier.fromNamespaceAndPath(namespace, path),
                id -> new KeyCategory(KeyMapping.Category.register(id)));
    }

    /** A keyboard key mapping on the key code (an SDL scancode). */
    public static KeyMapping create(String name, int keyCode, KeyCategory category) {
        return new KeyMapping(name, InputConstants.Type.KEYBOARD, keyCode, category.category());
    }

    /** Registers the mappings through NeoForge's key mapping event on the mod's event bus. */
    public static void register(KeyMapping... mappings) {
        ModLoadingContext.get().getActiveContainer().getEventBus().addListener((RegisterKeyMappingsEvent event) -> {
            for (KeyMapping mapping : mappings) {
                event.register(mapping);
            }
        });
    }
}
