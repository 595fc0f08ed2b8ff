// Stand-in for the host (Forge): a bus that calls, in order, every listener whose event type the posted event is.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    public record Listener(Class<?> eventType, Consumer<Object> consumer) {
    }

    public final List<Listener> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        listeners.add(new Listener(eventType, (Consumer<Object>) consumer));
    }

    @Override
    public boolean post(Object event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.eventType().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
        return false;
    }
}
