// Stand-in for Minecraft's MutableComponent: a component's own text followed by its appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class MutableComponent implements Component {
    /**
     * Carries no Style, unlike Minecraft's class; only plain text and siblings are kept.
     */
    private final Supplier<String> contents;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(Supplier<String> contents) {
        this.contents = contents;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents.get());
        for (Component sibling : siblings) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
