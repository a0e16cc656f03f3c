/*
 * Describes a choosable mode as the UI shows it: a display name plus an icon and a texture, each
 * possibly null.
 */
package io.github.raldalio.buildbetter.client.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface SelectableMode {

    Component getDisplayName();

    @Nullable ItemStack getIcon();

    @Nullable ResourceLocation getTexture();
}
