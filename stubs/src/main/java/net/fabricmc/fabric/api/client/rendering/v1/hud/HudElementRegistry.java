// Stand-in for Fabric API's HudElementRegistry: places a mod's HUD element among the HUD's layers.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.fabricmc.fabric.impl.client.rendering.hud.HudElementRegistryImpl;
import net.minecraft.resources.Identifier;

public interface HudElementRegistry {
    static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        HudElementRegistryImpl.attachBefore(beforeThis, id, element);
    }
}
