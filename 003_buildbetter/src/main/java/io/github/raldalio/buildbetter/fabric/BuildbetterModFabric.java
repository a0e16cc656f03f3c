/*
 * Sets up the mod's shared code on a dedicated Fabric server or on the integrated server, then
 * opens three client-to-server packet channels: volume fill, pattern place and painting place.
 * Each channel is set up in the same two steps. First its type and stream codec are added to the
 * serverbound play registry. Then a global receiver is attached that moves the work onto the
 * server thread.
 */
package io.github.raldalio.buildbetter.fabric;

import io.github.raldalio.buildbetter.BuildbetterMod;
import io.github.raldalio.buildbetter.network.PaintingPlaceHandler;
import io.github.raldalio.buildbetter.network.PaintingPlacePayload;
import io.github.raldalio.buildbetter.network.PatternPlaceHandler;
import io.github.raldalio.buildbetter.network.PatternPlacePayload;
import io.github.raldalio.buildbetter.network.VolumeFillHandler;
import io.github.raldalio.buildbetter.network.VolumeFillPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class BuildbetterModFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        // Runs before any receiver is registered, so the shared setup is complete before a packet
        // can arrive.
        BuildbetterMod.init();

        // Register payload types; receivers hand the work to the server thread
        PayloadTypeRegistry.serverboundPlay().register(VolumeFillPayload.TYPE, VolumeFillPayload.STREAM_CODEC);
        // The sending player is looked up inside the queued task, so the handler gets the player
        // as it is on the server thread.
        ServerPlayNetworking.registerGlobalReceiver(VolumeFillPayload.TYPE, (payload, context) ->
                context.server().execute(() -> VolumeFillHandler.handle(payload, context.player()))
        );

        // Same pattern as the volume fill channel, with the pattern handler.
        PayloadTypeRegistry.serverboundPlay().register(PatternPlacePayload.TYPE, PatternPlacePayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PatternPlacePayload.TYPE, (payload, context) ->
                context.server().execute(() -> PatternPlaceHandler.handle(payload, context.player()))
        );

        // Same pattern again, with the painting handler.
        PayloadTypeRegistry.serverboundPlay().register(PaintingPlacePayload.TYPE, PaintingPlacePayload.STREAM_CODEC);
        ServerPlayNetworking.registerGlobalReceiver(PaintingPlacePayload.TYPE, (payload, context) ->
                context.server().execute(() -> PaintingPlaceHandler.handle(payload, context.player()))
        );

    }
}
