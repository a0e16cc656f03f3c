// Stand-in for Minecraft's Component: chat text, literal or translated, with appended parts.
package net.minecraft.network.chat;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The name of the key bound to the named key mapping, or the mapping's name translated if none is registered. */
    static MutableComponent keybind(String name) {
        return new MutableComponent(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            KeyMapping mapping = minecraft == null ? null : minecraft.options.find(name);
            return mapping != null ? mapping.getTranslatedKeyMessage().getString() : Language.getInstance().getOrDefault(name);
        });
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> Language.getInstance().format(key, args));
    }
}
