// Stand-in for Minecraft's MenuProvider: something that opens a menu (a chest's inventory) when used.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider {
    Component getDisplayName();
}
