// Stand-in for Tetra: the workbench entry for one minor slot, with what it displays.
package se.mickelus.tetra.blocks.workbench.gui;

import net.minecraft.world.item.ItemStack;
import se.mickelus.mutil.gui.GuiAttachment;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.VariantData;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** A slot entry: slot key/name, module and variant now and in the preview. */
public class GuiModule {
    protected final int x, y;
    protected final GuiAttachment attachment;
    protected final String slotKey, slotName;
    protected final ItemModule module, previewModule;
    protected final VariantData variant, previewVariant;
    protected final Consumer<String> clickHandler;
    protected final BiConsumer<String, String> hoverHandler;

    /** Reads the module's and preview module's variants (null where no module). */
    public GuiModule(int x, int y, GuiAttachment attachment, ItemStack itemStack, ItemStack previewStack,
            String slotKey, String slotName, ItemModule module, ItemModule previewModule,
            Consumer<String> clickHandler, BiConsumer<String, String> hoverHandler) {
        this.x = x;
        this.y = y;
        this.attachment = attachment;
        this.slotKey = slotKey;
        this.slotName = slotName;
        this.module = module;
        this.previewModule = previewModule;
        this.variant = module == null ? null : module.getVariantData(itemStack);
        this.previewVariant = previewModule == null || previewStack.m_41619_() ? null
                : previewModule.getVariantData(previewStack);
        this.clickHandler = clickHandler;
        this.hoverHandler = hoverHandler;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getSlotName() {
        return slotName;
    }

    public ItemModule getModule() {
        return module;
    }

    public VariantData getVariant() {
        return variant;
    }

    public VariantData getPreviewVariant() {
        return previewVariant;
    }

    /** Selects this slot. */
    public void click() {
        clickHandler.accept(slotKey);
    }
}
