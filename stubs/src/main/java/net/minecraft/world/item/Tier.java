// Stand-in for Minecraft: a harvest tier.
package net.minecraft.world.item;

/** A harvest tier. */
public interface Tier {
    /** getLevel */
    int m_6604_();
}
