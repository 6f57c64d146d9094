// Stand-in for Minecraft: an entity with a position, rotation and Forge persistent data.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** Something in a level. */
public class Entity {
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean noGravity;

    /** A new entity in the level. */
    public Entity(Level level) {
        this.level = level;
    }

    /** The level the entity is in. */
    public Level level() {
        return level;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** Moves the entity. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** Turns the entity. */
    public void setRot(float yRot, float xRot) {
        // Minecraft's setRot keeps both angles modulo 360, but this stub stores them unchanged.
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** Forge: data kept on the entity by mods. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }
}
