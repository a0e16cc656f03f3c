package io.github.raldalio.maltcore.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client hooks on NeoForge's game bus: the end of each client tick, leaving a server, and HUD layers.
 */
public final class ClientHooks {

    private ClientHooks() {}

    /** Draws a HUD layer. */
    @FunctionalInterface
    public interface HudLayer {
        void render(GuiGraphicsExtractor graphics, DeltaTracker partialTick);
    }

    public static void onEndClientTick(Runnable action) {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> action.run());
    }

    public static void onDisconnect(Runnable action) {
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut event) -> action.run());
    }

    /** Draws the layer after the game's HUD each frame. */
    public static void addHudLayer(Identifier id, HudLayer layer) {
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> layer.render(event.getGuiGraphics(), event.getPartialTick()));
    }
}
