// Stand-in for Tetra: what a schematic lookup is about (slot, target stack, player).
package se.mickelus.tetra.module.schematic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The slot, target stack and player of a schematic lookup. */
public class CraftingContext {
    /** Slot the lookup is for. */
    public final String slot;
    /** Stack being worked on. */
    public final ItemStack targetStack;
    /** Player doing the crafting. */
    public final Player player;

    /** A context for this slot, target stack and player. */
    public CraftingContext(String slot, ItemStack targetStack, Player player) {
        this.slot = slot;
        this.targetStack = targetStack;
        this.player = player;
    }
}
