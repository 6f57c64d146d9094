/*
 * Applies the same TCON-tool rule to ConfigSchematic: an indexed slot key is answered by asking
 * the same schematic about its base key, and every other case runs the original check.
 */
package net.zendabex.tctb.mixin;

import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.module.schematic.ConfigSchematic;

/**
 * Make ConfigSchematic slot-applicability checks TCON-aware.
 * Same logic as BasicSchematicMixin: for TCON tools, an indexed slot
 * key is checked as its base slot key.
 */
@Mixin(value = ConfigSchematic.class, remap = false)
public class ConfigSchematicMixin {

    /**
     * Cancellable HEAD injection; leaving cir untouched keeps the original logic for non-TCON
     * stacks and plain keys.
     */
    @Inject(method = "isApplicableForSlot(Ljava/lang/String;Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"), cancellable = true)
    private void tctb$isApplicableForIndexedSlot(String slot, ItemStack targetStack,
                                                  CallbackInfoReturnable<Boolean> cir) {
        if (!TConToolPredicate.isTConTool(targetStack)) return;
        // Checked after the tool test so ordinary items never pay for the key inspection; a null
        // key also falls through here.
        if (slot == null || !slot.contains("#")) return;

        ConfigSchematic self = (ConfigSchematic)(Object) this;
        String baseSlot = TConSlotBridge.getBaseSlotKey(slot);
        // This call passes through the injector again and falls through to the original check only
        // once the key lacks '#'.
        cir.setReturnValue(self.isApplicableForSlot(baseSlot, targetStack));
    }
}
