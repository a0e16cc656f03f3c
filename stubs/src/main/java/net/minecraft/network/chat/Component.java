// Stand-in for Minecraft's Component: chat text, literal or translated, with appended parts.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> Language.getInstance().format(key, args));
    }
}
