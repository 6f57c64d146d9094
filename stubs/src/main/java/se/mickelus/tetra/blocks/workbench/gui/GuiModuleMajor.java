// Stand-in for Tetra: the workbench entry for one major slot, adding its improvements.
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.item.ItemStack;
import se.mickelus.mutil.gui.GuiAttachment;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.ImprovementData;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** A major slot entry; also reads the improvements installed now. */
public class GuiModuleMajor extends GuiModule {
    private final ImprovementData[] improvements;

    /** Reads the variant and the improvements of the module. */
    public GuiModuleMajor(int x, int y, GuiAttachment attachment, ItemStack itemStack, ItemStack previewStack,
            String slotKey, String slotName, ItemModuleMajor module, ItemModuleMajor previewModule,
            Consumer<String> clickHandler, BiConsumer<String, String> hoverHandler) {
        super(x, y, attachment, itemStack, previewStack, slotKey, slotName, module, previewModule,
                clickHandler, hoverHandler);
        this.improvements = module == null ? new ImprovementData[0] : module.getImprovements(itemStack);
    }

    /** Improvements installed now (empty when no module). */
    public ImprovementData[] getImprovements() {
        return improvements;
    }
}
