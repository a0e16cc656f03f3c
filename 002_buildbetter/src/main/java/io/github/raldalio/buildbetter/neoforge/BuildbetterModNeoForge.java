/*
 * Runs once when NeoForge constructs the mod. It performs the shared setup first, then adds a
 * mod-bus listener that registers three client-to-server payloads. Each payload is decoded with
 * its own codec and handed, together with the sending server player, to its matching handler.
 * Client-side mod events are wired only when running on the client distribution.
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
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge entry point. Delegates shared initialization to
 * {@link BuildbetterMod#init()} and registers NeoForge-specific
 * mod-bus event listeners (payload registration).
 */
@Mod("buildbetter")
public class BuildbetterModNeoForge {

    public BuildbetterModNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        // ── Shared initialization ──
        BuildbetterMod.init();

        // ── Register client-to-server payloads ──
        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // The argument is the version string NeoForge uses for this group of payloads, so both
            // sides must register the same value.
            PayloadRegistrar registrar = event.registrar("buildbetter");

            // playToServer limits this payload to the client-to-server direction; the lambda runs
            // on the receiving server with the decoded payload.
            registrar.playToServer(
                    VolumeFillPayload.TYPE,
                    VolumeFillPayload.STREAM_CODEC,
                    (payload, context) -> {
                        Player player = context.player();
                        // The handlers need a ServerPlayer, so a sender of any other Player type
                        // makes the payload be dropped without effect.
                        if (player instanceof ServerPlayer serverPlayer) {
                            VolumeFillHandler.handle(payload, serverPlayer);
                        }
                    }
            );

            // Same pattern as the volume fill payload, routed to the pattern placement handler
            // instead.
            registrar.playToServer(
                    PatternPlacePayload.TYPE,
                    PatternPlacePayload.STREAM_CODEC,
                    (payload, context) -> {
                        Player player = context.player();
                        if (player instanceof ServerPlayer serverPlayer) {
                            PatternPlaceHandler.handle(payload, serverPlayer);
                        }
                    }
            );

            // Painting placements follow the same decode, check-player, dispatch sequence.
            registrar.playToServer(
                    PaintingPlacePayload.TYPE,
                    PaintingPlacePayload.STREAM_CODEC,
                    (payload, context) -> {
                        Player player = context.player();
                        if (player instanceof ServerPlayer serverPlayer) {
                            PaintingPlaceHandler.handle(payload, serverPlayer);
                        }
                    }
            );

        });

        // ── Client-side mod events ──
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Guarded by the distribution check so client-only registration is never reached on a
            // dedicated server.
            BuildbetterClientNeoForge.registerModEvents(modEventBus, modContainer);
        }
    }
}
