// Stand-in for Minecraft: the hands.
package net.minecraft.world;

/** A hand. */
public enum InteractionHand {
    MAIN_HAND
}
