// Stand-in for ModMenu's ModMenuApi: the "modmenu" entrypoint, which may offer the mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
