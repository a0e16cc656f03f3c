// Stand-in for NeoForge's ClientPacketDistributor: sends a payload to the server over the client's connection.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("No connection to send " + payload.type().id() + " on");
        }
        connection.send(payload);
    }
}
