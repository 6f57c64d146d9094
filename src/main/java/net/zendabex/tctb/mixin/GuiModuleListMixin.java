package net.zendabex.tctb.mixin;

import net.zendabex.tctb.bridge.TConSlotBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import se.mickelus.tetra.blocks.workbench.gui.GuiModuleList;

/**
 * Manage slot context during GUI creation in GuiModuleList.
 *
 * While update() runs, the slot key passed to each GuiModuleMajor /
 * GuiModule constructor is recorded as the current slot context. The
 * slot argument itself is passed through unchanged.
 *
 * The context present when update() starts is pushed onto the context
 * stack and restored when update() returns.
 */
@Mixin(value = GuiModuleList.class, remap = false)
public class GuiModuleListMixin {

    /** Capture the current slot context at the start of update() to push as a safe scope. */
    @Inject(method = "update", at = @At("HEAD"))
    private void tctb$saveSlotContextScope(CallbackInfo ci) {
        // The push at HEAD must pair with the pop at RETURN. The hooks below overwrite the context
        // for each module, so without this push the slot of the last module built would stay in
        // place after update() finishes.
        TConSlotBridge.pushSlotContext(TConSlotBridge.getSlotContext());
    }

    /** Set slot context to the slot key before creating each GuiModuleMajor. */
    @ModifyArg(method = "updateMajorModules",
            at = @At(value = "INVOKE",
                     target = "Lse/mickelus/tetra/blocks/workbench/gui/GuiModuleMajor;"
                            + "<init>(IILse/mickelus/mutil/gui/GuiAttachment;"
                            + "Lnet/minecraft/world/item/ItemStack;"
                            + "Lnet/minecraft/world/item/ItemStack;"
                            + "Ljava/lang/String;Ljava/lang/String;"
                            + "Lse/mickelus/tetra/module/ItemModuleMajor;"
                            + "Lse/mickelus/tetra/module/ItemModuleMajor;"
                            + "Ljava/util/function/Consumer;"
                            + "Ljava/util/function/BiConsumer;)V"),
            index = 5)
    private String tctb$setSlotContextForMajor(String slotKey) {
        // The context stays set until the next constructor call overwrites it or the scope is
        // popped, so each major module sees its own slot key. Index 5 is the first String
        // parameter of the constructor.
        TConSlotBridge.setSlotContext(slotKey);
        return slotKey;
    }

    /** Set slot context to the slot key before creating each GuiModule (minor). */
    @ModifyArg(method = "getMinorModule",
            at = @At(value = "INVOKE",
                     target = "Lse/mickelus/tetra/blocks/workbench/gui/GuiModule;"
                            + "<init>(IILse/mickelus/mutil/gui/GuiAttachment;"
                            + "Lnet/minecraft/world/item/ItemStack;"
                            + "Lnet/minecraft/world/item/ItemStack;"
                            + "Ljava/lang/String;Ljava/lang/String;"
                            + "Lse/mickelus/tetra/module/ItemModule;"
                            + "Lse/mickelus/tetra/module/ItemModule;"
                            + "Ljava/util/function/Consumer;"
                            + "Ljava/util/function/BiConsumer;)V"),
            index = 5)
    private String tctb$setSlotContextForMinor(String slotKey) {
        // Same as the major path; the slot key is recorded before the minor GuiModule is built.
        TConSlotBridge.setSlotContext(slotKey);
        return slotKey;
    }

    /** Restore the saved slot context at the end of update(). */
    @Inject(method = "update", at = @At("RETURN"))
    private void tctb$restoreSlotContextScope(CallbackInfo ci) {
        // RETURN hooks do not run if update() throws, so the saved context stays pushed in that
        // case.
        TConSlotBridge.popSlotContext();
    }
}
