// Stand-in for Minecraft: the two hands.
package net.minecraft.world;

/** A hand. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
