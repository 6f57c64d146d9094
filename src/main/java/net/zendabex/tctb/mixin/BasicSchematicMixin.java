/*
 * For TCON tools, makes BasicSchematic's slot-applicability check treat an indexed slot key as its
 * base key, using TConToolPredicate to recognise the tool and TConSlotBridge to derive the base
 * key; any other stack or key reaches the original method.
 */
package net.zendabex.tctb.mixin;

import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.module.schematic.BasicSchematic;

/**
 * Make BasicSchematic slot-applicability checks TCON-aware.
 *
 * For TCON tools, an indexed slot key ("slot#N") is checked as its
 * base slot key.
 */
@Mixin(value = BasicSchematic.class, remap = false)
public class BasicSchematicMixin {

    /**
     * Injected at HEAD and cancellable, so setting a return value skips the original body, while
     * returning without one lets it run.
     */
    @Inject(method = "isApplicableForSlot(Ljava/lang/String;Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"), cancellable = true)
    private void tctb$isApplicableForIndexedSlot(String slot, ItemStack targetStack,
                                                  CallbackInfoReturnable<Boolean> cir) {
        if (!TConToolPredicate.isTConTool(targetStack)) return;
        // A null or unindexed key like "slot" falls through; only keys containing '#', such as
        // "slot#2", are rewritten.
        if (slot == null || !slot.contains("#")) return;

        BasicSchematic self = (BasicSchematic)(Object) this;
        String baseSlot = TConSlotBridge.getBaseSlotKey(slot);
        // The nested call re-enters this injector; once the key has no '#', it falls through to
        // the original check, whose result becomes this call's result.
        cir.setReturnValue(self.isApplicableForSlot(baseSlot, targetStack));
    }
}
