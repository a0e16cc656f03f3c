// Stand-in for Fabric API's ServerPlayNetworking: receivers for payloads, called on the network thread with a context.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayNetworking {
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        ServerGamePacketListenerImpl.setHandler(type, (payload, connection) ->
                handler.receive(payload, new Context() {
                    @Override
                    public ServerPlayer player() {
                        return connection.player;
                    }

                    @Override
                    public MinecraftServer server() {
                        return connection.server;
                    }
                }));
        // Always true here. Fabric API returns false when the type already has a global receiver.
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
