/*
 * Entry point that NeoForge loads for the buildbetter mod id. The constructor runs shared
 * initialisation, then adds a listener that, when the payload registration event fires, declares
 * three client-to-server payloads under the buildbetter namespace, each with its type and stream
 * codec. Each handler forwards the decoded payload to its matching server handler only when the
 * sender is a ServerPlayer. Client-side event wiring is added last, and only on the physical
 * client.
 */
package io.github.raldalio.buildbetter.neoforge;

import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.buildbetter.neoforge.client.BuildbetterClientNeoForge;
import io.github.raldalio.buildbetter.network.PaintingPlaceHandler;
import io.github.raldalio.buildbetter.network.PaintingPlacePayload;
import io.github.raldalio.buildbetter.network.PatternPlaceHandler;
import io.github.raldalio.buildbetter.network.PatternPlacePayload;
import io.github.raldalio.buildbetter.network.VolumeFillHandler;
import io.github.raldalio.buildbetter.network.VolumeFillPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod("buildbetter")
public class BuildbetterModNeoForge {

    public BuildbetterModNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // Shared initialisation runs first, on both client and server, before any listener is
        // attached.
        BuildbetterMod.init();

        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> {
            PayloadRegistrar registrar = event.registrar("buildbetter");

            registrar.playToServer(
                VolumeFillPayload.TYPE,
                VolumeFillPayload.STREAM_CODEC,
                (payload, context) -> {
                    // The pattern match checks and casts at once; a payload whose context player
                    // is not a ServerPlayer is dropped without any handling.
                    if (context.player() instanceof ServerPlayer sp) {
                        VolumeFillHandler.handle(payload, sp);
                    }
                });

            registrar.playToServer(
                PatternPlacePayload.TYPE,
                PatternPlacePayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        PatternPlaceHandler.handle(payload, sp);
                    }
                });

            registrar.playToServer(
                PaintingPlacePayload.TYPE,
                PaintingPlacePayload.STREAM_CODEC,
                (payload, context) -> {
                    if (context.player() instanceof ServerPlayer sp) {
                        PaintingPlaceHandler.handle(payload, sp);
                    }
                });
        });

        // Referencing the client class only inside this branch keeps it from being loaded on a
        // dedicated server.
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            BuildbetterClientNeoForge.registerModEvents(modEventBus, modContainer);
        }
    }
}
