// Stand-in for NeoForge's IEventBus: listeners by event type, called in the order added when an event is posted.
package net.neoforged.bus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds a listener for the events of its parameter's type (and subtypes). */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds the class's static {@link SubscribeEvent} methods, each for its one parameter's event type. */
    void register(Class<?> subscriber);

    void post(Event event);
}
