// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
    private final ServerGamePacketListenerImpl server;

    public ClientPacketListener(ServerGamePacketListenerImpl server) {
        this.server = server;
    }

    public void send(CustomPacketPayload payload) {
        server.send(payload);
    }

    /** Runs a command as the player, on the server thread. */
    public void sendCommand(String command) {
        server.server.execute(() -> server.server.runCommand(server.player, command));
    }
}
