// Stand-in for Forge: an event posted on a bus.
package net.minecraftforge.eventbus.api;

/** An event; listeners may cancel it. */
public class Event {
    private boolean canceled;

    /** Whether a listener cancelled the event. */
    public boolean isCanceled() {
        return canceled;
    }

    /** Cancels (or un-cancels) the event. */
    public void setCanceled(boolean canceled) {
        // No cancelable check, unlike Forge, which throws.
        this.canceled = canceled;
    }
}
