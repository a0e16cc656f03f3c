// Stand-in for ModMenu's ConfigScreenFactory: makes the mod's config screen over the mod list's screen.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
