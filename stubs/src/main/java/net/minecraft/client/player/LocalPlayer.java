// Stand-in for Minecraft's LocalPlayer: the client's copy of the player and its connection to the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, ClientPacketListener connection, String name) {
        super(level, name);
        this.connection = connection;
    }

    @Override
    public void sendOverlayMessage(Component message) {
        Minecraft.getInstance().gui.setOverlayMessage(message);
    }

    @Override
    public ClientLevel level() {
        return (ClientLevel) super.level();
    }
}
