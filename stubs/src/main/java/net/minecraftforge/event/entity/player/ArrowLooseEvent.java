// Stand-in for Forge: the event of a player releasing a drawn bow.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/** A bow released after charging; listeners may change the charge or cancel the shot. */
public class ArrowLooseEvent extends Event {
    private final Player player;
    private final ItemStack bow;
    private final Level level;
    private final boolean hasAmmo;
    private int charge;

    /** The event for this release. */
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        this.player = player;
        this.bow = bow;
        this.level = level;
        this.charge = charge;
        this.hasAmmo = hasAmmo;
    }

    /** The player. */
    public Player getEntity() {
        return player;
    }

    /** The bow. */
    public ItemStack getBow() {
        return bow;
    }

    /** The level. */
    public Level getLevel() {
        return level;
    }

    /** Whether the player has ammo. */
    public boolean hasAmmo() {
        return hasAmmo;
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
