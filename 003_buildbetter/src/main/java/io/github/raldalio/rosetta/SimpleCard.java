package io.github.raldalio.rosetta;

import io.github.raldalio.rosetta.trigger.Trigger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A card: a title over rows of text and separators, shown once per version when its trigger fires.
 */
public class SimpleCard {
    private final Identifier id;
    private final Component title;
    private final Trigger trigger;
    /** The rows in order; null stands for a separator. */
    private final List<Component> rows = new ArrayList<>();
    private int width = 200;
    private int version = 1;

    /** The category is not kept: nothing here reads it. */
    public SimpleCard(Identifier id, Component title, CardCategory category, Trigger trigger) {
        this.id = id;
        this.title = title;
        this.trigger = trigger;
    }

    public SimpleCard width(int width) {
        this.width = width;
        return this;
    }

    public SimpleCard version(int version) {
        this.version = version;
        return this;
    }

    public SimpleCard addText(Component text) {
        rows.add(text);
        return this;
    }

    public SimpleCard addSep() {
        rows.add(null);
        return this;
    }

    public Identifier id() {
        return id;
    }

    public Component title() {
        return title;
    }

    public Trigger trigger() {
        return trigger;
    }

    public List<Component> rows() {
        return rows;
    }

    public int width() {
        return width;
    }

    public int version() {
        return version;
    }
}
