// Stand-in for NeoForge's RegisterPayloadHandlersEvent: the mod-bus event where mods register payloads and handlers.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** The version is for negotiating with a remote side; the integrated server needs none. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
