/*
 * Lists the four sub-modes the hold key can drive, each carrying a translation key for its name, a
 * lazily built icon stack, a texture location and a creative-only flag. These values reach callers
 * through the SelectableMode methods and requiresCreative. FreePlacementController switches on the
 * current value to pick which controller gets activation and cancel calls.
 */
package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.ui.SelectableMode;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.Nullable;

/**
 * The selectable sub-modes of the hold-placement key.
 */
public enum HoldMode implements SelectableMode {
    /**
     * PAINT and SHAPE_FILL pass true as the last argument and are marked creative-only; NUDGE and
     * STENCIL pass false.
     */
    NUDGE      ("buildbetter.holdmode.nudge",      () -> new ItemStack(Items.ARROW),
            ResourceLocation.fromNamespaceAndPath("buildbetter", "textures/nudge.png"),      false),
    PAINT      ("buildbetter.holdmode.paint",      () -> new ItemStack(Items.BRUSH),
            ResourceLocation.fromNamespaceAndPath("buildbetter", "textures/paint.png"),      true),
    STENCIL    ("buildbetter.holdmode.stencil",    () -> new ItemStack(Blocks.GLASS),
            ResourceLocation.fromNamespaceAndPath("buildbetter", "textures/stencil.png"),    false),
    SHAPE_FILL ("buildbetter.holdmode.shape_fill", () -> new ItemStack(Blocks.BRICKS),
            ResourceLocation.fromNamespaceAndPath("buildbetter", "textures/fill-shape.png"), true);

    private final String translationKey;
    private final @Nullable Supplier<ItemStack> iconSupplier;
    /**
     * Not final: it stays null until the first getIcon call fills it.
     */
    private @Nullable ItemStack iconCache;
    private final @Nullable ResourceLocation texture;
    /** When {@code true} this mode is creative-only. */
    private final boolean creativeOnly;

    HoldMode(String translationKey, @Nullable Supplier<ItemStack> iconSupplier,
             @Nullable ResourceLocation texture, boolean creativeOnly) {
        this.translationKey = translationKey;
        this.iconSupplier   = iconSupplier;
        this.texture        = texture;
        this.creativeOnly   = creativeOnly;
    }

    /**
     * A new translatable component is built on each call, so the text follows the language active
     * when it is shown.
     */
    @Override
    public Component getDisplayName() { return Component.translatable(translationKey); }

    @Override
    public @Nullable ItemStack getIcon() {
        // The supplier runs only while the cache is empty, so for these constants the stack is
        // built on the first call and the same instance is returned afterwards; a constant with a
        // null supplier would always return null.
        if (iconCache == null && iconSupplier != null) iconCache = iconSupplier.get();
        return iconCache;
    }

    @Override
    public @Nullable ResourceLocation getTexture() { return texture; }

    /** Returns {@code true} if this mode is only available in creative mode. */
    public boolean requiresCreative() { return creativeOnly; }
}
