// Stand-in for Tetra: the workbench screen, which previews what a schematic would make.
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

/** The workbench screen of a player. */
public class WorkbenchScreen {
    private final Player player;

    /** The screen the player looks at. */
    public WorkbenchScreen(Player player) {
        this.player = player;
    }

    /** The upgraded copy the schematic would give (nothing is consumed). */
    public ItemStack buildPreviewStack(UpgradeSchematic schematic, ItemStack targetStack, String slot, ItemStack[] materials) {
        return schematic.applyUpgrade(targetStack, materials, false, slot, player);
    }
}
