// Stand-in for Minecraft: the vanilla items the mods use.
package net.minecraft.world.item;

/** Vanilla items. */
public class Items {
    /** ARROW */
    public static final Item f_42412_ = new ArrowItem();
}
