/*
 * Wraps Tetra's workbench craft in a TConSlotBridge slot context taken from the tile's current
 * slot, pushed at HEAD and popped at RETURN. It also filters the damage writes that craft makes on
 * stacks.
 */
package net.zendabex.tctb.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import se.mickelus.tetra.blocks.workbench.WorkbenchTile;

@Mixin(value = WorkbenchTile.class, remap = false)
public class WorkbenchTileMixin {

    @Inject(method = "craft", at = @At("HEAD"))
    private void tctb$pushCraftSlotContext(Player player, CallbackInfo ci) {
        WorkbenchTile self = (WorkbenchTile)(Object)this;
        // The double cast reaches the tile's own getCurrentSlot, since the mixin class is not a
        // WorkbenchTile at compile time.
        TConSlotBridge.pushSlotContext(self.getCurrentSlot());
    }

    @Inject(method = "craft", at = @At("RETURN"))
    private void tctb$popCraftSlotContext(Player player, CallbackInfo ci) {
        TConSlotBridge.popSlotContext();
    }

    /**
     * Replaces every setDamageValue call made inside craft. For TCon tools the call is dropped, so
     * craft leaves their damage as it was; any other stack still has the damage passed on to it.
     */
    @Redirect(method = "craft", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/item/ItemStack;setDamageValue(I)V", remap = true))
    private void tctb$onSetDamageValue(ItemStack stack, int damage) {
        if (!TConToolPredicate.isTConTool(stack)) {
            stack.m_41721_(damage);
        }
    }

}
