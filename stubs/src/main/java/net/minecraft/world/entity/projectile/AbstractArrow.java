// Stand-in for Minecraft: an arrow entity's flight and damage settings.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** An arrow in flight. */
public abstract class AbstractArrow extends Projectile {
    /** Who may pick the arrow up. */
    public enum Pickup {
        DISALLOWED,
        CREATIVE_ONLY
    }

    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit;
    private byte pierceLevel;
    private float velocity;
    private float inaccuracy;

    /** A new arrow in the level. */
    protected AbstractArrow(Level level) {
        super(level);
    }

    /** shootFromRotation: aims the arrow by the rotation and sets its speed and spread. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zRot, float velocity, float inaccuracy) {
        // Minecraft turns the angles (zRot included) and the spread into motion, but this stub
        // only stores them.
        setRot(yRot, xRot);
        this.velocity = velocity;
        this.inaccuracy = inaccuracy;
    }

    /** The speed it was shot with. */
    public float getVelocity() {
        return velocity;
    }

    /** The inaccuracy it was shot with. */
    public float getInaccuracy() {
        return inaccuracy;
    }

    /** setCritArrow */
    public void m_36762_(boolean crit) {
        this.crit = crit;
    }

    /** Whether it is a critical arrow. */
    public boolean isCritArrow() {
        return crit;
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    /** setPierceLevel */
    public void m_36767_(byte level) {
        this.pierceLevel = level;
    }
}
