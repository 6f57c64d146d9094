// Stand-in for Tetra: the workbench list of an item's slots (major and minor entries).
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.item.ItemStack;
import se.mickelus.mutil.gui.GuiAttachment;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;

import java.util.ArrayList;
import java.util.List;

/** One entry per major and minor slot of the item on the bench. */
public class GuiModuleList {
    private final List<GuiModuleMajor> majorModules = new ArrayList<>();
    private final List<GuiModule> minorModules = new ArrayList<>();
    private String selectedSlot;

    /** Rebuilds the entries for the stack (and its preview) and remembers the selected slot. */
    public void update(ItemStack itemStack, ItemStack previewStack, String selectedSlot) {
        this.selectedSlot = selectedSlot;
        majorModules.clear();
        minorModules.clear();
        if (!(itemStack.m_41720_() instanceof IModularItem item)) return;
        updateMajorModules(item, itemStack, previewStack);
        String[] keys = item.getMinorModuleKeys(itemStack);
        String[] names = item.getMinorModuleNames(itemStack);
        ItemModule[] modules = item.getMinorModules(itemStack);
        ItemModule[] preview = previewStack.m_41619_() ? modules : item.getMinorModules(previewStack);
        for (int i = 0; i < keys.length; i++) {
            minorModules.add(getMinorModule(i, keys[i], names[i], modules[i], preview[i], itemStack, previewStack));
        }
    }

    private void updateMajorModules(IModularItem item, ItemStack itemStack, ItemStack previewStack) {
        String[] keys = item.getMajorModuleKeys(itemStack);
        String[] names = item.getMajorModuleNames(itemStack);
        ItemModuleMajor[] modules = item.getMajorModules(itemStack);
        ItemModuleMajor[] preview = previewStack.m_41619_() ? modules : item.getMajorModules(previewStack);
        for (int i = 0; i < keys.length; i++) {
            majorModules.add(new GuiModuleMajor(0, i * 18, GuiAttachment.topLeft, itemStack, previewStack,
                    keys[i], names[i], modules[i], preview[i], this::select, this::hover));
        }
    }

    private GuiModule getMinorModule(int index, String key, String name, ItemModule module,
            ItemModule previewModule, ItemStack itemStack, ItemStack previewStack) {
        return new GuiModule(-20, index * 12, GuiAttachment.topRight, itemStack, previewStack,
                key, name, module, previewModule, this::select, this::hover);
    }

    private void select(String slot) {
        selectedSlot = slot;
    }

    private void hover(String slot, String moduleKey) {
    }

    /** Entries for the major slots. */
    public List<GuiModuleMajor> getMajorModules() {
        return majorModules;
    }
}
