// Stand-in for Tetra: the workbench screen, driving the module list and slot detail from the tile.
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

import java.util.Map;

/** The workbench screen; {@link #refresh} rebuilds its parts from the tile. */
public class WorkbenchScreen {
    private final WorkbenchTile tile;
    private final Player player;
    private final GuiModuleList moduleList = new GuiModuleList();
    private final GuiSlotDetail slotDetail = new GuiSlotDetail();
    private ItemStack previewStack = ItemStack.EMPTY;

    public WorkbenchScreen(WorkbenchTile tile, Player player) {
        this.tile = tile;
        this.player = player;
    }

    /** Rebuilds preview, module list and slot detail from the tile's state. */
    public void refresh(Map<ToolAction, Integer> availableTools) {
        ItemStack target = tile.getTargetItemStack();
        String slot = tile.getCurrentSlot();
        UpgradeSchematic schematic = tile.getCurrentSchematic();
        previewStack = schematic == null || slot == null ? ItemStack.EMPTY
                : buildPreviewStack(schematic, target, slot, tile.getMaterials());
        moduleList.update(target, previewStack, slot);
        slotDetail.onTileEntityChange(player, tile, target, slot, schematic);
        slotDetail.update(player, tile, availableTools);
        if (schematic != null) slotDetail.updatePreview(schematic, slot, target, previewStack);
    }

    /** The upgraded copy the schematic would give (materials are not consumed). */
    public ItemStack buildPreviewStack(UpgradeSchematic schematic, ItemStack targetStack, String slot, ItemStack[] materials) {
        ItemStack[] copies = new ItemStack[materials.length];
        for (int i = 0; i < materials.length; i++) copies[i] = materials[i].copy();
        return schematic.applyUpgrade(targetStack, copies, false, slot, player);
    }

    public ItemStack getPreviewStack() {
        return previewStack;
    }

    public GuiModuleList getModuleList() {
        return moduleList;
    }

    public GuiSlotDetail getSlotDetail() {
        return slotDetail;
    }
}
