// Stand-in for Fabric API's Event: the listeners registered for a callback, and an invoker that calls them in order.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    /** The factory makes the invoker from the live list of listeners. */
    public Event(Function<List<T>, T> invokerFactory) {
        this.invoker = invokerFactory.apply(listeners);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Calls every registered listener, in the order they were registered. */
    public T invoker() {
        return invoker;
    }
}
