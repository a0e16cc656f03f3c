/*
 * Defines the pattern tool's four sub-modes, each with a translation key, an id, an icon item
 * built on first use, and an optional texture path in the buildbetter namespace. next and previous
 * step through the constants in declaration order with wrap-around, so reordering the constants
 * changes the cycle order.
 */
package io.github.raldalio.buildbetter.client.pattern;

import io.github.raldalio.buildbetter.client.ui.SelectableMode;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jspecify.annotations.Nullable;

/**
 * Sub-modes for the Pattern / Stamping tool.
 */
public enum PatternSubMode implements SelectableMode {
    /**
     * Declaration order gives the cycle SAMPLE, STAMP, REPEAT, FILL and back to SAMPLE; only STAMP
     * has a texture path.
     */
    SAMPLE("buildbetter.patternmode.sample", "sample", () -> new ItemStack(Items.SPYGLASS), null),
    STAMP("buildbetter.patternmode.stamp", "stamp", () -> new ItemStack(Items.HONEYCOMB), "textures/stamp.png"),
    REPEAT("buildbetter.patternmode.repeat", "repeat", () -> new ItemStack(Items.REPEATER), null),
    FILL("buildbetter.patternmode.fill", "fill", () -> new ItemStack(Items.BUCKET), null);

    private final String translationKey;
    private final String id;
    private final Supplier<ItemStack> iconSupplier;
    private final @Nullable String texturePath;

    /**
     * Both caches are filled on first call and reused; since enum constants are singletons, every
     * caller gets the same ItemStack and Identifier objects.
     */
    private @Nullable ItemStack iconCache;
    private @Nullable Identifier textureCache;

    PatternSubMode(
            String translationKey, String id, Supplier<ItemStack> iconSupplier, @Nullable String texturePath) {
        this.translationKey = translationKey;
        this.id = id;
        this.iconSupplier = iconSupplier;
        this.texturePath = texturePath;
    }

    @Override
    public Component getDisplayName() {
        // A new translatable component is built on every call.
        return Component.translatable(translationKey);
    }

    @Override
    public @Nullable ItemStack getIcon() {
        if (iconCache == null) iconCache = iconSupplier.get();
        return iconCache;
    }

    @Override
    public @Nullable Identifier getTexture() {
        if (texturePath == null) return null;
        if (textureCache == null) textureCache = Identifier.fromNamespaceAndPath("buildbetter", texturePath);
        return textureCache;
    }

    public String getId() {
        return id;
    }

    /** Returns the next sub-mode in cycle order, wrapping around. */
    public PatternSubMode next() {
        PatternSubMode[] values = values();
        // The modulo wraps the last constant: FILL.next() is (3 + 1) % 4 = 0, which is SAMPLE.
        return values[(ordinal() + 1) % values.length];
    }

    /** Returns the previous sub-mode in cycle order, wrapping around. */
    public PatternSubMode previous() {
        PatternSubMode[] values = values();
        // Adding the length keeps the index non-negative, since Java's % keeps the sign of a
        // negative operand: SAMPLE.previous() is (0 - 1 + 4) % 4 = 3, which is FILL.
        return values[(ordinal() - 1 + values.length) % values.length];
    }
}
