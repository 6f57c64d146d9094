// Stand-in for Minecraft: the plain arrow entity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

/** A plain arrow. */
public class Arrow extends AbstractArrow {
    /** A new arrow in the level. */
    public Arrow(Level level) {
        super(level);
    }
}
