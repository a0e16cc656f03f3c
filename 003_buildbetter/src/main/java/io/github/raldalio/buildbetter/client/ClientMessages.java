package io.github.raldalio.buildbetter.client;

import io.github.raldalio.maltcore.client.Chat;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side message helper. Shows messages on the player's action bar.
 */
public class ClientMessages {

    /**
     * A null player is ignored without error, so callers can pass mc.player without checking it
     * first.
     */
    public static void sendOverlay(Player player, Component message) {
        if (player != null) {
            Chat.actionBar(player, message);
        }
    }
}
