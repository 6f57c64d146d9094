// Stand-in for Tetra: the workbench holding a target stack, selected slot and schematic.
package se.mickelus.tetra.blocks.workbench;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.schematic.CraftingContext;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

/** The workbench: select a target, slot and schematic, then {@link #craft}; it takes no materials. */
public class WorkbenchTile {
    private final Level level;
    private ItemStack targetStack = ItemStack.EMPTY;
    private String currentSlot;
    private UpgradeSchematic currentSchematic;
    private final ItemStack[] materials = new ItemStack[0];

    /** An empty workbench in this level. */
    public WorkbenchTile(Level level) {
        this.level = level;
    }

    /** The stack on the bench, empty when none. */
    public ItemStack getTargetItemStack() {
        return targetStack;
    }

    /** Puts a stack on the bench and clears slot and schematic. */
    public void setTargetItemStack(ItemStack stack) {
        targetStack = stack == null ? ItemStack.EMPTY : stack;
        currentSlot = null;
        currentSchematic = null;
    }

    /** The selected slot, null when none. */
    public String getCurrentSlot() {
        return currentSlot;
    }

    /** Selects the slot to work on. */
    public void setCurrentSlot(String slot) {
        currentSlot = slot;
    }

    /** Selects the schematic to apply. */
    public void setCurrentSchematic(UpgradeSchematic schematic) {
        currentSchematic = schematic;
    }

    /**
     * Applies the schematic to the slot (if applicable and its requirements are met), wears the
     * result by severity x max damage / 10, assembles it and puts it on the bench.
     */
    public void craft(Player player) {
        UpgradeSchematic schematic = currentSchematic;
        ItemStack target = targetStack;
        if (schematic == null || currentSlot == null || target.m_41619_()
                || !schematic.isApplicableForSlot(currentSlot, target)
                || !schematic.meetsRequirements(new CraftingContext(currentSlot, target, player))) {
            return;
        }
        float severity = schematic.getSeverity(target, materials, currentSlot);
        ItemStack result = schematic.applyUpgrade(target, materials, true, currentSlot, player);
        int max = result.m_41776_();
        int damage = target.m_41773_() + Math.round(severity * max / 10f);
        result.m_41721_(max > 0 ? Math.min(damage, max - 1) : 0);
        if (result.m_41720_() instanceof IModularItem item) {
            item.assemble(result, level, severity);
        }
        targetStack = result;
    }
}
