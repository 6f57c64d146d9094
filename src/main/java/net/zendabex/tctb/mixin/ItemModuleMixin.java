package net.zendabex.tctb.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.VariantData;

/**
 * Instance-level patches for ItemModule so that the per-slot variant
 * (Tetra's "material" concept) is read from and written to TCON's
 * per-slot storage through {@link TConSlotBridge}.
 *
 * This mixin makes {@code getVariantData(stack)} resolve the variant
 * from the slot this module occupies via
 * {@link TConSlotBridge#getVariant}.
 */
@Mixin(value = ItemModule.class, remap = false)
public class ItemModuleMixin {

    /** Maximum indexed sub-slot number we scan when no context is set. */
    private static final int MAX_INDEXED_SLOTS = 8;

    /**
     * Override {@code getVariantData(ItemStack)} to read the variant from
     * whichever slot this module occupies.
     *
     * <p>When a slot context is set, we read the variant from exactly
     * that slot. Otherwise, we scan the base slot (module's default
     * slot key) and the {@code slot#1..slot#N} sub-slots for a storage
     * with this module's key populated under a valid variant. The first
     * match wins.
     *
     * <p>Falls through when the stack isn't a TCON tool so that other
     * items continue to use Tetra's original path untouched.
     */
    @Inject(method = "getVariantData(Lnet/minecraft/world/item/ItemStack;)"
                   + "Lse/mickelus/tetra/module/data/VariantData;",
            at = @At("HEAD"), cancellable = true)
    private void tctb$getVariantDataIndexed(ItemStack stack,
                                             CallbackInfoReturnable<VariantData> cir) {
        // Non-TCON stacks never enter the bridge and keep Tetra's original path.
        if (!TConToolPredicate.isTConTool(stack)) return;

        ItemModule self = (ItemModule)(Object) this;
        String contextSlot = TConSlotBridge.getSlotContext();
        if (contextSlot != null) {
            // A missing variant is signalled by an empty string, which the next line assumes; it
            // is never null.
            String variant = TConSlotBridge.getVariant(stack, contextSlot, self.getKey());
            if (!variant.isEmpty()) {
                // In context mode the method always returns a value; it never falls through to
                // Tetra's original.
                cir.setReturnValue(self.getVariantData(variant));
            } else {
                // No variant stored at this slot -- fall back to default data.
                cir.setReturnValue(self.getDefaultData());
            }
            return;
        }

        // No context -- scan base slot first, then slot#1..slot#N.
        String baseSlot = self.getSlot();
        String moduleKey = self.getKey();

        // The base slot takes precedence over indexed slots when both hold this module.
        String variant = findVariantForSlot(stack, baseSlot, moduleKey);
        if (variant == null) {
            for (int i = 1; i <= MAX_INDEXED_SLOTS; i++) {
                variant = findVariantForSlot(stack, baseSlot + "#" + i, moduleKey);
                if (variant != null) break;
            }
        }

        if (variant != null) {
            // Without a match nothing is cancelled, so Tetra's original lookup produces the
            // result.
            cir.setReturnValue(self.getVariantData(variant));
        }
        // If we find no variant, we don't cancel and Tetra's original
        // implementation runs.
    }

    /** Check a single slot key for a variant matching this module. Returns null if not populated. */
    private String findVariantForSlot(ItemStack stack, String slotKey, String moduleKey) {
        // A slot counts only when it holds this module's key; a variant stored under another
        // module in the same slot is ignored.
        if (moduleKey.equals(TConSlotBridge.getModuleKey(stack, slotKey))) {
            String variant = TConSlotBridge.getVariant(stack, slotKey, moduleKey);
            if (!variant.isEmpty()) return variant;
        }
        return null;
    }

    // ── Indexed-slot addModule redirect ─────────────────────────────────────

    /**
     * Cancel {@code addModule} when a slot context is set to a TCON-indexed
     * slot (slot#N), writing the module and variant via
     * {@link TConSlotBridge#setModule} instead.
     *
     * <p>Other slots (no context, or no "#" in the key) fall through to the
     * original method unchanged.
     */
    @Inject(method = "addModule", at = @At("HEAD"), cancellable = true)
    private void tctb$addModuleIndexed(ItemStack targetStack, String variantKey,
                                        Player player, CallbackInfo ci) {
        if (!TConToolPredicate.isTConTool(targetStack)) return;
        String slot = TConSlotBridge.getSlotContext();
        // Base-slot adds keep Tetra's storage path; only "slot#N" keys are written through the
        // bridge.
        if (slot == null || !slot.contains("#")) return; // base slot — let Tetra handle it

        ItemModule self = (ItemModule)(Object) this;

        // The module key and variant are written together through the bridge for the context slot.
        TConSlotBridge.setModule(targetStack, slot, self.getKey(), variantKey);

        ci.cancel();
    }

    /**
     * Cancel {@code removeModule(ItemStack, boolean)} for TCON-indexed slots.
     *
     * <p>For indexed slots the module is removed via the bridge, and an
     * empty array is returned.
     *
     * <p>Other slots (no context, or no "#" in the key) fall through to the
     * original method unchanged.
     */
    @Inject(method = "removeModule(Lnet/minecraft/world/item/ItemStack;Z)"
                   + "[Lnet/minecraft/world/item/ItemStack;",
            at = @At("HEAD"), cancellable = true)
    private void tctb$removeModuleIndexed(ItemStack targetStack, boolean upgrade,
                                           CallbackInfoReturnable<ItemStack[]> cir) {
        if (!TConToolPredicate.isTConTool(targetStack)) return;
        String slot = TConSlotBridge.getSlotContext();
        // The rule matches ItemModuleMajorMixin: only indexed slots are removed through the
        // bridge.
        if (slot == null || !slot.contains("#")) return; // base slot — let Tetra handle it

        TConSlotBridge.removeModule(targetStack, slot);

        if (!upgrade) {
            // Full removal (not an upgrade): also strip all improvements at this slot.
            TConSlotBridge.removeSlotImprovements(targetStack, slot);
        }

        // Indexed slots return no salvage items.
        cir.setReturnValue(new ItemStack[0]);
    }

}
