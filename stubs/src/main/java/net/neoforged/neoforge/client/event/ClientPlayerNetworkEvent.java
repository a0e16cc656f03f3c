// Stand-in for NeoForge's ClientPlayerNetworkEvent: posted on the game bus; LoggingOut as the client leaves a world.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
