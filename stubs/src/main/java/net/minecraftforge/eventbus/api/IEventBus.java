// Stand-in of Forge 1.20.1 net.minecraftforge.eventbus.api.IEventBus, for the brivibex mod.
// register(Object|Class) adds @SubscribeEvent methods; post runs listeners and says if the event was cancelled.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    boolean post(Event event);
}
