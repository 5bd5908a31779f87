// Stand-in of Forge 1.20.1 net.minecraftforge.eventbus.EventBus, for the brivibex mod.
// Listeners kept per priority in registration order; an event reaches the listeners whose type it is
// an instance of; a cancelled event skips listeners that do not receive cancelled events.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    // A Class registers its static @SubscribeEvent methods, an object its instance ones (as Forge does).
    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            // Methods of the wrong kind are skipped silently in this stub, unlike Forge, which
            // throws IllegalArgumentException for a static method on an instance or a non-static
            // one on a Class.
            if (sub == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(sub.priority(), sub.receiveCanceled(), params[0], event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error error) {
                        throw error;
                    }
                    throw e.getCause() instanceof RuntimeException re ? re : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        add(new Listener(priority, receiveCancelled, eventType, event -> consumer.accept((T) event)));
    }

    // Keeps the list sorted by priority; equal priorities stay in registration order.
    private synchronized void add(Listener listener) {
        int at = listeners.size();
        while (at > 0 && listeners.get(at - 1).priority().ordinal() > listener.priority().ordinal()) {
            at--;
        }
        listeners.add(at, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (!listener.type().isInstance(event)) {
                continue;
            }
            if (event.isCanceled() && !listener.receiveCancelled()) {
                continue;
            }
            listener.handler().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
