// Stand-in for Minecraft's GameNarrator: only the empty title of screens that have none.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

/**
 * Empty here, unlike Minecraft, where it is a translatable text.
 */
public class GameNarrator {
    public static final Component NO_TITLE = Component.empty();
}
