package io.github.raldalio.maltcore.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Messages to the player.
 */
public final class Chat {

    private Chat() {}

    /** Shows the message on the player's action bar. */
    public static void actionBar(Player player, Component message) {
        player.sendOverlayMessage(message);
    }
}
