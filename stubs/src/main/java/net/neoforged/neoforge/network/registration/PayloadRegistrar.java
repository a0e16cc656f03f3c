// Stand-in for NeoForge's PayloadRegistrar: registers a serverbound payload's codec and a handler that runs on the
// server thread.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * This stub has only serverbound registration; NeoForge's registrar also offers playToClient and
 * playBidirectional.
 */
public class PayloadRegistrar {
    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        ServerGamePacketListenerImpl.registerServerbound(type, codec);
        ServerGamePacketListenerImpl.setHandler(type, (payload, connection) ->
                connection.server.execute(() -> handler.handle(payload, () -> connection.player)));
        return this;
    }
}
