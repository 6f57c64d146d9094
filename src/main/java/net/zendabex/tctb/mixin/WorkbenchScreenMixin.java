/*
 * Sets the TConSlotBridge slot for the duration of the workbench screen's preview build. When the
 * preview result is a TCon tool, the stack is assembled through its IModularItem with the severity
 * the schematic reports for the target, materials and slot. The HEAD push and the pop in the
 * RETURN handler form one pair.
 */
package net.zendabex.tctb.mixin;

import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.blocks.workbench.gui.WorkbenchScreen;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

@Mixin(value = WorkbenchScreen.class, remap = false)
public class WorkbenchScreenMixin {

    @Inject(method = "buildPreviewStack", at = @At("HEAD"))
    private void tctb$pushPreviewSlotContext(UpgradeSchematic schematic, ItemStack targetStack, String slot, ItemStack[] materials, CallbackInfoReturnable<ItemStack> cir) {
        TConSlotBridge.pushSlotContext(slot);
    }

    @Inject(method = "buildPreviewStack", at = @At("RETURN"), cancellable = true)
    private void tctb$assemblePreview(UpgradeSchematic schematic, ItemStack targetStack, String slot, ItemStack[] materials, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack result = cir.getReturnValue();
        // The pop sits in finally, so it still runs if computing the severity or assembling
        // throws, which keeps it paired with the HEAD push.
        try {
            if (!result.m_41619_() && TConToolPredicate.isTConTool(result)) {
                float severity = schematic.getSeverity(targetStack, materials, slot);
                // The cast relies on the predicate accepting only stacks whose item implements
                // IModularItem. The world argument is null because no level is available to this
                // preview call, and the same stack object is set back as the return value.
                IModularItem item = (IModularItem) result.m_41720_();
                item.assemble(result, null, severity);
                cir.setReturnValue(result);
            }
        } finally {
            TConSlotBridge.popSlotContext();
        }
    }

}
