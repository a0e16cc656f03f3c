package io.github.raldalio.buildbetter.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Thin wrapper around {@link Player#sendOverlayMessage} (vanilla's action-bar
 * slot, rendered above the hotbar), so call sites just send.
 */
public class ClientMessages {

    /**
     * Player is not null-checked here; callers pass a live player.
     */
    public static void sendOverlay(Player player, Component message) {
        player.sendOverlayMessage(message);
    }
}
