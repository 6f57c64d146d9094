// Stand-in for Tetra: the workbench entry for one minor slot, with what it displays.
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.item.ItemStack;
import se.mickelus.mutil.gui.GuiAttachment;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.VariantData;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** A slot entry; the stand-in keeps the slot key and the variant of the module now. */
public class GuiModule {
    /** Key of the slot. */
    protected final String slotKey;
    /** Variant of the module now (null when none). */
    protected final VariantData variant;

    /** Reads the module's variant (null where no module); the other arguments are not kept. */
    public GuiModule(int x, int y, GuiAttachment attachment, ItemStack itemStack, ItemStack previewStack,
            String slotKey, String slotName, ItemModule module, ItemModule previewModule,
            Consumer<String> clickHandler, BiConsumer<String, String> hoverHandler) {
        this.slotKey = slotKey;
        this.variant = module == null ? null : module.getVariantData(itemStack);
    }

    /** The slot key. */
    public String getSlotKey() {
        return slotKey;
    }

    /** The module's variant, null when no module. */
    public VariantData getVariant() {
        return variant;
    }
}
