// Stand-in for Tetra: the workbench panel for the selected slot (schematics, module, preview).
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.SchematicRegistry;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.module.schematic.CraftingContext;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

import java.util.Map;

/** Detail of the selected slot: its schematics, module, variant, improvements and preview. */
public class GuiSlotDetail {
    private UpgradeSchematic[] schematics = new UpgradeSchematic[0];
    private ItemModule module, previewModule;
    private VariantData variant, previewVariant;
    private ImprovementData[] improvements = new ImprovementData[0], previewImprovements = new ImprovementData[0];

    /** Lists the schematics for the selected slot. */
    public void onTileEntityChange(Player player, WorkbenchTile tileEntity, ItemStack itemStack,
            String selectedSlot, UpgradeSchematic currentSchematic) {
        schematics = selectedSlot == null || itemStack.m_41619_() ? new UpgradeSchematic[0]
                : SchematicRegistry.getSchematics(new CraftingContext(selectedSlot, itemStack, player));
    }

    /** Reads the module, variant and improvements in the tile's current slot. */
    public void update(Player player, WorkbenchTile tileEntity, Map<ToolAction, Integer> availableTools) {
        ItemStack stack = tileEntity.getTargetItemStack();
        String current = tileEntity.getCurrentSlot();
        module = read(stack, current);
        variant = module == null ? null : module.getVariantData(stack);
        improvements = improvementsOf(module, stack);
    }

    /** Reads the module, variant and improvements the preview stack has in the slot. */
    public void updatePreview(UpgradeSchematic schematic, String slot, ItemStack itemStack, ItemStack previewStack) {
        previewModule = read(previewStack, slot);
        previewVariant = previewModule == null ? null : previewModule.getVariantData(previewStack);
        previewImprovements = improvementsOf(previewModule, previewStack);
    }

    private static ItemModule read(ItemStack stack, String slot) {
        if (slot == null || stack.m_41619_() || !(stack.m_41720_() instanceof IModularItem item)) return null;
        return item.getModuleFromSlot(stack, slot);
    }

    private static ImprovementData[] improvementsOf(ItemModule module, ItemStack stack) {
        return module instanceof ItemModuleMajor major ? major.getImprovements(stack) : new ImprovementData[0];
    }

    /** Schematics available for the selected slot. */
    public UpgradeSchematic[] getSchematics() {
        return schematics;
    }

    /** The module in the tile's current slot, null when none. */
    public ItemModule getModule() {
        return module;
    }

    /** The module's variant, null when no module. */
    public VariantData getVariant() {
        return variant;
    }

    /** The module's improvements (empty unless a major module). */
    public ImprovementData[] getImprovements() {
        return improvements;
    }

    /** The variant in the preview, null when none. */
    public VariantData getPreviewVariant() {
        return previewVariant;
    }

    /** The improvements in the preview (empty unless a major module). */
    public ImprovementData[] getPreviewImprovements() {
        return previewImprovements;
    }
}
