/*
 * Contract for a choosable option: a display name, plus an item icon and a texture identifier,
 * either of which may be null.
 */
package io.github.raldalio.buildbetter.client.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public interface SelectableMode {
    Component getDisplayName();
    @Nullable ItemStack getIcon();
    @Nullable Identifier getTexture();
}
