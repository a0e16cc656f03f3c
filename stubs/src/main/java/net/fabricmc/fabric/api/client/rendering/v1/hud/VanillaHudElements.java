// Stand-in for Fabric API's VanillaHudElements: the ids of the game's own HUD layers that mods place theirs by.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public class VanillaHudElements {
    public static final Identifier CHAT = Identifier.withDefaultNamespace("chat");
}
