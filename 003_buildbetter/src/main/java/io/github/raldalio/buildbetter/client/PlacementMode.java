/*
 * Defines the four placement modes as selectable entries, each carrying a translation key and
 * either an item icon supplier or a GUI texture. PlacementManager stores one mode and asks
 * interceptsPlacement whether it must run its own state machine for the click.
 */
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
 * Placement modes control how block placement interacts with the preview system.
 */
public enum PlacementMode implements SelectableMode {
    /**
     * Declaration order is the order cycleMode steps through, wrapping from CLICK_AND_RELEASE back
     * to VANILLA.
     */
    VANILLA("buildbetter.mode.vanilla",
        () -> new ItemStack(Blocks.GRASS_BLOCK), null),
    PREVIEW("buildbetter.mode.preview",
        () -> new ItemStack(Items.SPYGLASS), null),
    HOLD_TO_PREVIEW("buildbetter.mode.hold_to_preview",
        null, Identifier.fromNamespaceAndPath("buildbetter", "textures/gui/hold.png")),
    CLICK_AND_RELEASE("buildbetter.mode.click_and_release",
        null, Identifier.fromNamespaceAndPath("buildbetter", "textures/gui/click_and_release.png"));

    private final String translationKey;
    private final @Nullable Supplier<ItemStack> iconSupplier;
    /**
     * Filled on the first getIcon call, so the icon stack is created only when a UI first asks for
     * it.
     */
    private @Nullable ItemStack iconCache;
    private final @Nullable Identifier texture;

    PlacementMode(String translationKey,
                  @Nullable Supplier<ItemStack> iconSupplier,
                  @Nullable Identifier texture) {
        this.translationKey = translationKey;
        this.iconSupplier = iconSupplier;
        this.texture = texture;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable(translationKey);
    }

    @Override
    public @Nullable ItemStack getIcon() {
        // Modes built with a texture and no supplier return null here.
        if (iconCache == null && iconSupplier != null) {
            iconCache = iconSupplier.get();
        }
        return iconCache;
    }

    @Override
    public @Nullable Identifier getTexture() {
        return texture;
    }

    public boolean showsPreviewAlways() {
        return this == PREVIEW;
    }

    /**
     * Only these two modes make PlacementManager cancel the click and drive its HOLDING or
     * AWAITING_CONFIRM states; the others go straight to the random-block gate.
     */
    public boolean interceptsPlacement() {
        return this == HOLD_TO_PREVIEW || this == CLICK_AND_RELEASE;
    }
}
