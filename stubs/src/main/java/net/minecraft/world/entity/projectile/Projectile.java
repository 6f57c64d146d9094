// Stand-in for Minecraft: a projectile with an owner.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A projectile. */
public class Projectile extends Entity {
    @Nullable
    private Entity owner;

    /** A new projectile in the level. */
    public Projectile(Level level) {
        super(level);
    }

    /** Sets who shot it. */
    public void setOwner(@Nullable Entity owner) {
        this.owner = owner;
    }
}
