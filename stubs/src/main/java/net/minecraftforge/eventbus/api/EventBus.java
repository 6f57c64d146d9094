// Stand-in for Forge: a plain event bus.
package net.minecraftforge.eventbus.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * An event bus. Forge reads each listener's event type from its generic signature; a lambda here
 * has none, so the bus offers each event to every listener and skips a listener whose own cast of
 * the event fails, which is the one check a lambda does first (the cast fails in the lambda's
 * hidden frame, so the failure's top visible frame is this bus).
 */
public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Event>) listener);
    }

    @Override
    public boolean post(Event event) {
        // Every listener still runs after a cancel; Forge skips listeners not receiving cancelled
        // events.
        for (Consumer<Event> listener : listeners) {
            try {
                listener.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())) throw e;
            }
        }
        return event.isCanceled();
    }
}
