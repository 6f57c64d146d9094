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
    /** Position of the entry. */
    protected final int x, y;
    /** Corner the entry is attached to. */
    protected final GuiAttachment attachment;
    /** Key and display name of the slot. */
    protected final String slotKey, slotName;
    /** Module in the slot now and in the preview (null when none). */
    protected final ItemModule module, previewModule;
    /** Variant of the module now and in the preview (null when none). */
    protected final VariantData variant, previewVariant;
    /** Called with the slot key when the entry is clicked. */
    protected final Consumer<String> clickHandler;
    /** Called with slot and module key when the entry is hovered. */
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

    /** The slot key. */
    public String getSlotKey() {
        return slotKey;
    }

    /** The module in the slot, null when none. */
    public ItemModule getModule() {
        return module;
    }

    /** The module's variant, null when no module. */
    public VariantData getVariant() {
        return variant;
    }

    /** The preview module's variant, null when none. */
    public VariantData getPreviewVariant() {
        return previewVariant;
    }
}
