/*
 * Brackets Tetra's two schematic lookups with TConSlotBridge calls. The slot named by the crafting
 * context is pushed before getSchematics or getPreviewSchematics runs and popped when it returns.
 * This keeps that slot context in place for the whole lookup.
 */
package net.zendabex.tctb.mixin;

import net.zendabex.tctb.bridge.TConSlotBridge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.module.SchematicRegistry;
import se.mickelus.tetra.module.schematic.CraftingContext;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

@Mixin(value = SchematicRegistry.class, remap = false)
public class SchematicRegistryMixin {

    /**
     * The handlers are static because the injected registry methods are static. On a normal
     * return, the RETURN handler below pops what this one pushes.
     */
    @Inject(method = "getSchematics(Lse/mickelus/tetra/module/schematic/CraftingContext;)[Lse/mickelus/tetra/module/schematic/UpgradeSchematic;", at = @At("HEAD"))
    private static void tctb$pushSchematicContext(CraftingContext context, CallbackInfoReturnable<UpgradeSchematic[]> cir) {
        TConSlotBridge.pushSlotContext(context.slot);
    }

    @Inject(method = "getSchematics(Lse/mickelus/tetra/module/schematic/CraftingContext;)[Lse/mickelus/tetra/module/schematic/UpgradeSchematic;", at = @At("RETURN"))
    private static void tctb$popSchematicContext(CraftingContext context, CallbackInfoReturnable<UpgradeSchematic[]> cir) {
        TConSlotBridge.popSlotContext();
    }

    /**
     * Uses the same HEAD push for the preview lookup, again taking the slot from the context
     * argument.
     */
    @Inject(method = "getPreviewSchematics(Lse/mickelus/tetra/module/schematic/CraftingContext;Z)[Lse/mickelus/tetra/module/schematic/UpgradeSchematic;", at = @At("HEAD"))
    private static void tctb$pushPreviewSchematicContext(CraftingContext context, boolean ignoreRequirements, CallbackInfoReturnable<UpgradeSchematic[]> cir) {
        TConSlotBridge.pushSlotContext(context.slot);
    }

    /**
     * Mirrors the getSchematics pop. ignoreRequirements appears only because the handler must
     * match the target signature, and it is not read.
     */
    @Inject(method = "getPreviewSchematics(Lse/mickelus/tetra/module/schematic/CraftingContext;Z)[Lse/mickelus/tetra/module/schematic/UpgradeSchematic;", at = @At("RETURN"))
    private static void tctb$popPreviewSchematicContext(CraftingContext context, boolean ignoreRequirements, CallbackInfoReturnable<UpgradeSchematic[]> cir) {
        TConSlotBridge.popSlotContext();
    }

}
