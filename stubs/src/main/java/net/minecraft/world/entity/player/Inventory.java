// Stand-in for Minecraft: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks a player carries. */
public class Inventory {
    /** The carried stacks. */
    public final List<ItemStack> items = new ArrayList<>();

    /** Adds the stack. */
    public void add(ItemStack stack) {
        // Always appends, where Minecraft merges stacks and can fail.
        items.add(stack);
    }
}
