/*
 * Client entry point that connects the shared client code to Fabric's client hooks. It runs the
 * common client setup first and gives the network sender its send function and a channel check. It
 * then registers the key mappings and a per-tick key poll. On disconnect it clears the session and
 * the stencil. Every frame, it passes the same pose stack, submit sink and camera position to the
 * four world overlays in a fixed order, and it adds a hints HUD element.
 */
package io.github.raldalio.buildbetter.fabric.client;

import io.github.raldalio.buildbetter.client.BuildPlaneRenderer;
import io.github.raldalio.buildbetter.client.BuildbetterModClient;
import io.github.raldalio.buildbetter.client.ClientSession;
import io.github.raldalio.buildbetter.client.FreePlacementController;
import io.github.raldalio.buildbetter.client.KeyBindings;
import io.github.raldalio.buildbetter.client.PlacementPreviewRenderer;
import io.github.raldalio.buildbetter.client.Stencil;
import io.github.raldalio.buildbetter.client.render.PreviewSink;
import io.github.raldalio.buildbetter.client.shapes.StencilRenderer;
import io.github.raldalio.buildbetter.client.ui.PlacementHudRenderer;
import io.github.raldalio.buildbetter.network.NetworkSender;
import io.github.raldalio.buildbetter.network.PaintingPlacePayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

public class BuildbetterClientFabric implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Runs before anything below is wired up, so the client code is initialised before ticks,
        // renders or disconnects can reach it.
        BuildbetterModClient.init();

        // Wire up the client-to-server sender
        NetworkSender.register(
                ClientPlayNetworking::send,
                () -> ClientPlayNetworking.canSend(PaintingPlacePayload.TYPE)
        );

        // Register key mappings
        registerKey(KeyBindings.TOGGLE_PREVIEW);
        registerKey(KeyBindings.HOLD_PLACEMENT);
        registerKey(KeyBindings.TOGGLE_BUILD_PLANE);
        registerKey(KeyBindings.RANDOM_BLOCKS);
        registerKey(KeyBindings.PATTERN_TOOL);

        // Runs once at the end of every client tick, after the tick's own work.
        ClientTickEvents.END_CLIENT_TICK.register(client -> KeyBindings.onClientTick());

        // Clear transient client state on disconnect so switching servers/worlds
        // doesn't carry over session state or stencils.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Both resets run on every disconnect, not only when a world is left with an open
            // preview.
            ClientSession.reset();
            Stencil.deactivate();
        });

        // Render all client-side overlays in one submit-node pass. Submitter wrapped as a
        // {@link PreviewSink} for the render code.
        LevelRenderEvents.COLLECT_SUBMITS.register(
                context -> {
                    // The sink is created again for each frame's collector, so it never holds a
                    // collector from an earlier frame.
                    PreviewSink sink =
                            PreviewSink.of(context.submitNodeCollector());
                    // The camera position is read once per frame and given to all four renderers,
                    // so they all use the same origin for that frame.
                    Vec3 cam = context.levelState().cameraRenderState.pos;
                    // The calls run in this order, so the build plane is submitted first and the
                    // free-placement overlay last.
                    BuildPlaneRenderer.render(context.poseStack(), sink, cam);
                    StencilRenderer.render(context.poseStack(), sink, cam);
                    PlacementPreviewRenderer.render(context.poseStack(), sink, cam);
                    // The controller is looked up again on every frame, so whichever controller is
                    // active at that moment does the drawing.
                    FreePlacementController
                            .getActiveController().renderWorld(context.poseStack(), sink, cam);
                }
        );

        // Keybind hints HUD element. Slot it just before CHAT in the vanilla hierarchy
        // so chat still renders on top if they overlap.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("buildbetter", "placement_hints"),
                (graphics, tickCounter) -> PlacementHudRenderer.render(graphics)
        );
    }

    /**
     * Every mapping goes through this one helper, so all five keys are registered with Fabric in
     * the same way.
     */
    private static void registerKey(KeyMapping key) {
        KeyMappingHelper.registerKeyMapping(key);
    }
}
