// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ClientPacketListener {
    private final ServerGamePacketListenerImpl connection;

    public ClientPacketListener(ServerGamePacketListenerImpl connection) {
        this.connection = connection;
    }

    public void send(CustomPacketPayload payload) {
        connection.send(payload);
    }

    /** Runs a command as the player, on the server thread. */
    public void sendCommand(String command) {
        // Runs the command directly on the integrated server; Minecraft sends it to the server as
        // a command packet.
        connection.server.execute(() -> connection.server.runCommand(connection.player, command));
    }
}
