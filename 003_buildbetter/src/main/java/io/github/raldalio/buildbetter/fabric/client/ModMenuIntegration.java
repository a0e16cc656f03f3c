/*
 * Connects to Mod Menu: the constructor reference makes Mod Menu build a new
 * BuildBetterConfigScreen each time the screen is opened.
 */
package io.github.raldalio.buildbetter.fabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import io.github.raldalio.buildbetter.client.ui.BuildBetterConfigScreen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return BuildBetterConfigScreen::new;
    }
}
