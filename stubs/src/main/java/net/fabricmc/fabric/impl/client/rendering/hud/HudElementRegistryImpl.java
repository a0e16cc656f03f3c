// Stand-in for Fabric API's HudElementRegistryImpl (host side): the game's HUD layers, which draw nothing here, with the
// mods' elements placed among them; renders the mods' elements in layer order.
package net.fabricmc.fabric.impl.client.rendering.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class HudElementRegistryImpl {
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static synchronized void attachBefore(Identifier beforeThis, Identifier id, HudElement element) {
        int index = ORDER.indexOf(beforeThis);
        if (index < 0) {
            throw new IllegalArgumentException("No HUD layer " + beforeThis + " to attach " + id + " before");
        }
        if (ORDER.contains(id)) {
            throw new IllegalArgumentException("HUD layer registered twice: " + id);
        }
        ORDER.add(index, id);
        ELEMENTS.put(id, element);
    }

    /** Draws every mod element in layer order. */
    public static synchronized void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (Identifier id : ORDER) {
            HudElement element = ELEMENTS.get(id);
            if (element != null) {
                element.extractRenderState(graphics, delta);
            }
        }
    }
}
