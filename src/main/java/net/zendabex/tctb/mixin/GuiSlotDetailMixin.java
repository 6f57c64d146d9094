/*
 * Scopes TConSlotBridge's slot context to three GuiSlotDetail methods, so code they run sees the
 * relevant slot for the length of the call. Each HEAD push is matched by a RETURN pop in the same
 * method, which keeps the context stack balanced and puts back the context that was present before
 * the call.
 */
package net.zendabex.tctb.mixin;

import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import net.zendabex.tctb.bridge.TConSlotBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.blocks.workbench.gui.GuiSlotDetail;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

/**
 * Set slot context during GuiSlotDetail.onTileEntityChange, update and
 * updatePreview so that code running inside them sees the selected slot.
 *
 * The context is pushed when each method starts and popped when it
 * returns, so only the code between invocation and return is affected.
 */
@Mixin(value = GuiSlotDetail.class, remap = false)
public class GuiSlotDetailMixin {

    /**
     * onTileEntityChange already receives the selected slot, so that argument is pushed directly.
     */
    @Inject(method = "onTileEntityChange", at = @At("HEAD"))
    private void tctb$pushContextOnTileChange(Player player, WorkbenchTile tileEntity,
                                               ItemStack itemStack, String selectedSlot,
                                               UpgradeSchematic currentSchematic, CallbackInfo ci) {
        TConSlotBridge.pushSlotContext(selectedSlot);
    }

    @Inject(method = "onTileEntityChange", at = @At("RETURN"))
    private void tctb$popContextOnTileChange(Player player, WorkbenchTile tileEntity,
                                              ItemStack itemStack, String selectedSlot,
                                              UpgradeSchematic currentSchematic, CallbackInfo ci) {
        // Pops the entry pushed at HEAD; without it the slot would stay set for later, unrelated
        // calls.
        TConSlotBridge.popSlotContext();
    }

    @Inject(method = "update", at = @At("HEAD"))
    private void tctb$pushContextOnUpdate(Player player, WorkbenchTile tileEntity,
                                           Map<ToolAction, Integer> availableTools, CallbackInfo ci) {
        // update has no slot argument, so the slot is read from the workbench tile's current slot.
        TConSlotBridge.pushSlotContext(tileEntity.getCurrentSlot());
    }

    @Inject(method = "update", at = @At("RETURN"))
    private void tctb$popContextOnUpdate(Player player, WorkbenchTile tileEntity,
                                          Map<ToolAction, Integer> availableTools, CallbackInfo ci) {
        // Must pair with the push at update's HEAD; an extra or missing pop would shift the
        // context seen by every later caller.
        TConSlotBridge.popSlotContext();
    }

    @Inject(method = "updatePreview", at = @At("HEAD"))
    private void tctb$pushContextOnPreview(UpgradeSchematic schematic, String slot,
                                            ItemStack itemStack, ItemStack previewStack, CallbackInfo ci) {
        // Pushes the slot passed to updatePreview, so code building the preview works on that
        // slot.
        TConSlotBridge.pushSlotContext(slot);
    }

    @Inject(method = "updatePreview", at = @At("RETURN"))
    private void tctb$popContextOnPreview(UpgradeSchematic schematic, String slot,
                                           ItemStack itemStack, ItemStack previewStack, CallbackInfo ci) {
        // Ends the preview's scope, restoring whatever context was active before updatePreview
        // began.
        TConSlotBridge.popSlotContext();
    }
}
