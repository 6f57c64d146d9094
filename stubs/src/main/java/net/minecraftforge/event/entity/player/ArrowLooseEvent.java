// Stand-in for Forge: the event of a player releasing a drawn bow.
package net.minecraftforge.event.entity.player;

import net.minecraftforge.eventbus.api.Event;

/** A bow released after charging; listeners may change the charge or cancel the shot. */
public class ArrowLooseEvent extends Event {
    private int charge;

    /** The event for a release with that charge. */
    public ArrowLooseEvent(int charge) {
        this.charge = charge;
    }

    /** The charge, in ticks. */
    public int getCharge() {
        return charge;
    }

    /** Changes the charge. */
    public void setCharge(int charge) {
        this.charge = charge;
    }
}
