// Stand-in for NeoForge's EventBus: a mod's bus (mod-bus events only) or the game's bus (the others). A listener gets
// the posted events of the type its lambda or method takes, found with typetools.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> action) {
    }

    private final boolean modBus;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EventBus(boolean modBus) {
        this.modBus = modBus;
    }

    private boolean carries(Class<?> type) {
        return IModBusEvent.class.isAssignableFrom(type) == modBus;
    }

    private void check(Class<?> type) {
        if (!Event.class.isAssignableFrom(type) || !carries(type)) {
            throw new IllegalArgumentException(type.getName() + " is not an event of the " + (modBus ? "mod" : "game") + " bus");
        }
    }

    private void add(Class<?> type, Consumer<Event> action) {
        check(type);
        listeners.add(new Listener(type, action));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + listener);
        }
        add(type, event -> listener.accept((T) event));
    }

    /** Adds the methods whose events this bus carries; the loader registers a subscriber on both buses. */
    @Override
    public void register(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                throw new IllegalArgumentException("@SubscribeEvent method must be static with one parameter: " + method);
            }
            Class<?> type = method.getParameterTypes()[0];
            // Methods for events this bus does not carry are skipped without error, and a class
            // with no @SubscribeEvent methods registers nothing, where NeoForge's bus throws for
            // the latter.
            if (carries(type)) {
                method.setAccessible(true);
                add(type, event -> invoke(method, event));
            }
        }
    }

    private static void invoke(Method method, Event event) {
        try {
            method.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void post(Event event) {
        check(event.getClass());
        // Listeners run in the order added, with no priorities or cancellation checks like
        // NeoForge's EventPriority and receiveCanceled.
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event)) {
                listener.action().accept(event);
            }
        }
    }
}
