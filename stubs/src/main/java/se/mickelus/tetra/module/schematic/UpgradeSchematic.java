// Stand-in for Tetra: a workbench recipe that upgrades one slot of a modular item.
package se.mickelus.tetra.module.schematic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A workbench upgrade for a slot. */
public interface UpgradeSchematic {
    String getKey();

    /** Whether the schematic can be applied to this slot of the stack. */
    boolean isApplicableForSlot(String slot, ItemStack targetStack);

    /** Requirements beyond the slot (e.g. honing progress); met by default. */
    default boolean meetsRequirements(CraftingContext context) {
        return true;
    }

    /** Returns an upgraded copy of the target; the stand-in's schematics take no materials. */
    ItemStack applyUpgrade(ItemStack targetStack, ItemStack[] materials, boolean consume, String slot, Player player);

    /** How heavy the upgrade is for the item (0 = light, 1 = heavy). */
    float getSeverity(ItemStack targetStack, ItemStack[] materials, String slot);
}
