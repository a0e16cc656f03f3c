package io.github.raldalio.buildbetter.client;

import io.github.raldalio.buildbetter.client.ui.PlacementHudRenderer;
import io.github.raldalio.maltcore.client.ClientHooks;
import io.github.raldalio.maltcore.client.MaltKeys;

import net.minecraft.resources.Identifier;

/**
 * Client-side wiring for Build Better: key mappings, the client tick hook, disconnect
 * cleanup and the placement-hints HUD layer.
 */
public final class ClientWiring {

    private ClientWiring() {}

    public static void init() {
        MaltKeys.register(
                KeyBindings.TOGGLE_PREVIEW,
                KeyBindings.HOLD_PLACEMENT,
                KeyBindings.TOGGLE_BUILD_PLANE,
                KeyBindings.RANDOM_BLOCKS,
                KeyBindings.PATTERN_TOOL);

        // Keybinds are polled once at the end of every client tick.
        ClientHooks.onEndClientTick(KeyBindings::onClientTick);

        // Drop per-session state on disconnect; Stencil's static state would otherwise carry over.
        ClientHooks.onDisconnect(() -> {
            ClientSession.reset();
            Stencil.deactivate();
        });

        // Register the placement-hints HUD as a GUI layer.
        ClientHooks.addHudLayer(
                Identifier.fromNamespaceAndPath("buildbetter", "placement_hints"),
                (graphics, partialTick) -> PlacementHudRenderer.render(graphics));
    }
}
