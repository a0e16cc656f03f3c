package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.ui.SelectableMode;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.jspecify.annotations.Nullable;

/**
 * The set of hold modes the player can be in. One is active at a time; the active mode
 * supplies the {@link HoldModeController} via {@link FreePlacementController#getActiveController()}.
 */
public enum HoldMode implements SelectableMode {
    /**
     * The last argument marks creative-only modes; only PAINT and SHAPE_FILL require creative.
     */
    NUDGE(
            "buildbetter.holdmode.nudge",
            () -> new ItemStack(Items.ARROW),
            Identifier.fromNamespaceAndPath("buildbetter", "textures/nudge.png"), false),
    PAINT(
            "buildbetter.holdmode.paint",
            () -> new ItemStack(Items.BRUSH),
            Identifier.fromNamespaceAndPath("buildbetter", "textures/paint.png"), true),
    STENCIL(
            "buildbetter.holdmode.stencil",
            () -> new ItemStack(Blocks.GLASS),
            Identifier.fromNamespaceAndPath("buildbetter", "textures/stencil.png"), false),
    SHAPE_FILL(
            "buildbetter.holdmode.shape_fill",
            () -> new ItemStack(Blocks.BRICKS),
            Identifier.fromNamespaceAndPath("buildbetter", "textures/fill-shape.png"), true);

    private final String translationKey;
    private final @Nullable Supplier<ItemStack> iconSupplier;
    /**
     * Mutable state on an enum constant. The same stack instance is returned on every call, so
     * changing it affects every later caller.
     */
    private @Nullable ItemStack iconCache;
    /** Texture for this mode's icon. */
    private final @Nullable Identifier texture;

    /** Whether this mode requires creative. */
    private final boolean creativeOnly;

    HoldMode(String translationKey, @Nullable Supplier<ItemStack> iconSupplier, @Nullable Identifier texture, boolean creativeOnly) {
        this.translationKey = translationKey;
        this.iconSupplier = iconSupplier;
        this.texture = texture;
        this.creativeOnly = creativeOnly;
    }

    /** Lazy-built icon. Built once on first access and cached. */
    @Override
    public @Nullable ItemStack getIcon() {
        // With a null supplier the cache stays null and this returns null every time.
        if (iconCache == null && iconSupplier != null) iconCache = iconSupplier.get();
        return iconCache;
    }

    @Override
    public @Nullable Identifier getTexture() { return texture; }

    /** Whether this mode requires creative. */
    public boolean requiresCreative() { return creativeOnly; }

    @Override
    public Component getDisplayName() {
        return Component.translatable(translationKey);
    }
}
