// Stand-in for Fabric API's ClientPlayNetworking: sends payloads to the server over the client's connection.
package net.fabricmc.fabric.api.client.networking.v1;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPlayNetworking {
    public static void send(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("No connection to send " + payload.type().id() + " on");
        }
        connection.send(payload);
    }

    /** Whether a connection exists and the server has a codec and a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return Minecraft.getInstance().getConnection() != null && ServerGamePacketListenerImpl.accepts(type);
    }
}
