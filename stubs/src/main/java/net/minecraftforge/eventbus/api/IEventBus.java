// Stand-in for Forge: an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** Delivers posted events to the listeners of their type. */
public interface IEventBus {
    /** Adds a listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Posts the event; true when a listener cancelled it. */
    boolean post(Event event);
}
