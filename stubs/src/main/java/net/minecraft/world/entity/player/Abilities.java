// Stand-in for Minecraft: a player's abilities.
package net.minecraft.world.entity.player;

/** Player abilities. */
public class Abilities {
    /** instabuild: creative mode. */
    public boolean f_35937_;
}
