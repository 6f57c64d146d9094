package net.zendabex.tctb.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.bridge.TConToolPredicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.ImprovementData;

/**
 * Multi-data redirects for the Tetra → TCON improvement storage bridge.
 *
 * These inject into {@link ItemModuleMajor}'s methods that read and write
 * improvements. For TCON tools, each injection routes the operation to
 * {@link TConSlotBridge} instead of Tetra's original logic.
 *
 * <h3>Slot context resolution</h3>
 * Every method consults {@link TConSlotBridge#getSlotContext()} first. If set, the
 * operation is scoped to that single slot key. Otherwise, reads enumerate the slot
 * family — base + "#1" through "#N".
 */
@Mixin(value = ItemModuleMajor.class, remap = false)
public class ItemModuleMajorMixin {

    /** Maximum number of indexed sub-slots we scan during enumeration. */
    private static final int MAX_INDEXED_SLOTS = 8;

    // ── Slot context retrieval ───────────────────────────────────────────────────

    /**
     * Returns the slot context to use for the current operation, or null
     * when none is set.
     */
    @Unique
    private static String tctb$getEffectiveSlot() {
        // Every read and write on ItemModuleMajor resolves its slot through this single point.
        return TConSlotBridge.getSlotContext();
    }

    // ── Static addImprovement ───────────────────────────────────────────────────

    /**
     * Inject into the static {@code addImprovement(ItemStack, slot, key, level)} so it
     * writes the (slot, key, level) triple through the bridge.
     */
    @Inject(method = "addImprovement(Lnet/minecraft/world/item/ItemStack;"
                   + "Ljava/lang/String;Ljava/lang/String;I)V",
            at = @At("HEAD"), cancellable = true)
    private static void tctb$onAddImprovement(ItemStack itemStack, String slot,
                                              String improvement, int level,
                                              CallbackInfo ci) {
        // The static variant always names its slot, so no context is needed. The write goes to the
        // bridge and Tetra's own storage is skipped.
        if (!TConToolPredicate.isTConTool(itemStack)) return;
        TConSlotBridge.setImprovement(itemStack, slot, improvement, level);
        ci.cancel();
    }

    // ── Instance addImprovement (context-aware slot resolution) ─────────────────

    /**
     * Inject into the instance {@code addImprovement(ItemStack, key, level)}.
     *
     * When a slot context is set, the improvement is written to that slot through
     * the bridge. When unset, the original method runs.
     */
    @Inject(method = "addImprovement(Lnet/minecraft/world/item/ItemStack;"
                   + "Ljava/lang/String;I)V",
            at = @At("HEAD"), cancellable = true)
    private void tctb$onAddImprovementIndexed(ItemStack itemStack,
                                               String improvementKey, int level,
                                               CallbackInfo ci) {
        if (!TConToolPredicate.isTConTool(itemStack)) return;
        String effectiveSlot = tctb$getEffectiveSlot();
        // Without a context the instance form cannot tell which member of the slot family to
        // write, so Tetra's original runs.
        if (effectiveSlot == null) return;
        TConSlotBridge.setImprovement(itemStack, effectiveSlot, improvementKey, level);
        ci.cancel();
    }

    // ── Instance removeImprovement (context-aware slot resolution) ──────────────

    /**
     * Inject into the instance {@code removeImprovement(ItemStack, key)}.
     *
     * When a slot context is set, the improvement is removed from that slot through
     * the bridge and the original method is cancelled. When unset, the original
     * method runs.
     */
    @Inject(method = "removeImprovement(Lnet/minecraft/world/item/ItemStack;"
                   + "Ljava/lang/String;)V",
            at = @At("HEAD"), cancellable = true)
    private void tctb$onRemoveImprovementIndexed(ItemStack itemStack,
                                                 String improvement,
                                                 CallbackInfo ci) {
        if (!TConToolPredicate.isTConTool(itemStack)) return;
        String effectiveSlot = tctb$getEffectiveSlot();
        // Same rule as the add path: without a context the original method handles removal.
        if (effectiveSlot == null) return;
        TConSlotBridge.removeImprovement(itemStack, effectiveSlot, improvement);
        ci.cancel();
    }

    // ── removeModule ────────────────────────────────────────────────────────────

    /**
     * Inject into {@code removeModule(ItemStack, boolean)}.
     *
     * For indexed slots:
     * <ul>
     *   <li>Always remove the module for the slot.</li>
     *   <li>If not an upgrade, also remove all improvements at that slot.</li>
     * </ul>
     *
     * Cancels the original in all indexed-slot cases and returns an empty array.
     */
    @Inject(method = "removeModule(Lnet/minecraft/world/item/ItemStack;Z)"
                   + "[Lnet/minecraft/world/item/ItemStack;",
            at = @At("HEAD"), cancellable = true)
    private void tctb$removeMajorModuleIndexed(ItemStack targetStack, boolean upgrade,
                                                CallbackInfoReturnable<ItemStack[]> cir) {
        if (!TConToolPredicate.isTConTool(targetStack)) return;
        String slot = tctb$getEffectiveSlot();
        // Base-slot removal is left to Tetra, since only keys of the form "slot#N" live solely in
        // the bridge.
        if (slot == null || !slot.contains("#")) return; // non-indexed: let Tetra handle

        TConSlotBridge.removeModule(targetStack, slot);
        if (!upgrade) {
            // An upgrade swaps the module but keeps its improvements, so only a full removal
            // clears them.
            TConSlotBridge.removeSlotImprovements(targetStack, slot);
        }
        // Returning an empty array means no salvage items are produced for an indexed slot.
        cir.setReturnValue(new ItemStack[0]);
    }

    // ── Instance getImprovements (multi-data enumeration) ───────────────────────

    /**
     * Inject into the instance {@code getImprovements(ItemStack)} to enumerate
     * improvements across the slot family (base + #1..#N).
     *
     * <p>An improvement is included when some slot holds it at the improvement's level.
     *
     * <p>When a slot context is set, only that single slot is read.
     */
    @Inject(method = "getImprovements(Lnet/minecraft/world/item/ItemStack;)"
                   + "[Lse/mickelus/tetra/module/data/ImprovementData;",
            at = @At("HEAD"), cancellable = true)
    private void tctb$getImprovementsIndexed(ItemStack itemStack,
                                              CallbackInfoReturnable<ImprovementData[]> cir) {
        if (!TConToolPredicate.isTConTool(itemStack)) return;

        ItemModuleMajor self = (ItemModuleMajor)(Object) this;
        String baseSlot = self.getSlot();

        ImprovementData[] allImps = ((ItemModuleMajorAccessorMixin) self).tctb$getImprovementsArray();
        // A missing improvement table yields an empty result rather than falling back to Tetra.
        if (allImps == null) { cir.setReturnValue(new ImprovementData[0]); return; }

        String contextSlot = tctb$getEffectiveSlot();

        List<ImprovementData> found = new ArrayList<>();
        if (contextSlot != null) {
            // Context mode: read only the specified slot
            for (ImprovementData imp : allImps) {
                if (imp == null) continue;
                int level = TConSlotBridge.getImprovementLevel(itemStack, contextSlot, imp.key);
                // A match needs the exact stored level. For example, key "x" stored at level 2
                // matches only the ImprovementData entry for "x" at level 2, so each key adds at
                // most one entry per distinct level.
                if (level == imp.level) found.add(imp);
            }
        } else {
            // Multi-data mode: check base slot first, then #1..#N.
            // Once an improvement is found, move on to the next one.
            improvement_loop:
            for (ImprovementData imp : allImps) {
                if (imp == null) continue;
                // Base slot (module slot) — check first.
                if (TConSlotBridge.getImprovementLevel(itemStack, baseSlot, imp.key) == imp.level) {
                    found.add(imp);
                    continue;
                }
                // Indexed slots — stop at the first hit for this improvement.
                for (int i = 1; i <= MAX_INDEXED_SLOTS; i++) {
                    // Slots are scanned from #1 to #8 in order; slots above MAX_INDEXED_SLOTS are
                    // never read.
                    if (TConSlotBridge.getImprovementLevel(itemStack, baseSlot + "#" + i, imp.key) == imp.level) {
                        found.add(imp);
                        continue improvement_loop;
                    }
                }
            }
        }

        // Each definition is added at most once, even when several slots hold it.
        cir.setReturnValue(found.toArray(new ImprovementData[0]));
    }

    // ── Instance getImprovementLevel (slot-aware) ──────────────────────────────

    /**
     * Inject into the instance {@code getImprovementLevel(ItemStack, key)}.
     *
     * When a slot context is set, reads only from that slot. Otherwise scans the
     * base slot and #1..#N and returns the first non-negative level found, or -1.
     */
    @Inject(method = "getImprovementLevel(Lnet/minecraft/world/item/ItemStack;"
                   + "Ljava/lang/String;)I",
            at = @At("HEAD"), cancellable = true)
    private void tctb$getImprovementLevelIndexed(ItemStack itemStack,
                                                  String improvementKey,
                                                  CallbackInfoReturnable<Integer> cir) {
        if (!TConToolPredicate.isTConTool(itemStack)) return;

        String contextSlot = tctb$getEffectiveSlot();
        if (contextSlot != null) {
            // The bridge's value is returned as is, including a negative "absent" level.
            cir.setReturnValue(TConSlotBridge.getImprovementLevel(itemStack,
                    contextSlot, improvementKey));
            return;
        }

        ItemModuleMajor self = (ItemModuleMajor)(Object) this;
        String baseSlot = self.getSlot();
        int level = TConSlotBridge.getImprovementLevel(itemStack, baseSlot, improvementKey);
        // A negative value means absent, so level 0 still counts as found.
        if (level >= 0) { cir.setReturnValue(level); return; }

        for (int i = 1; i <= MAX_INDEXED_SLOTS; i++) {
            level = TConSlotBridge.getImprovementLevel(itemStack,
                    baseSlot + "#" + i, improvementKey);
            if (level >= 0) { cir.setReturnValue(level); return; }
        }
        // -1 is returned when neither the base slot nor #1..#8 holds the key.
        cir.setReturnValue(-1);
    }

    // ── Instance getImprovement(stack, key) ─────────────────────────────────────

    /**
     * Override {@code getImprovement(ItemStack, key)} to return the improvement with
     * the matching key whose level is stored in the context slot, or, without a
     * context, in the base slot or any of #1..#N. Returns null when none matches.
     */
    @Inject(method = "getImprovement(Lnet/minecraft/world/item/ItemStack;Ljava/lang/String;)"
                   + "Lse/mickelus/tetra/module/data/ImprovementData;",
            at = @At("HEAD"), cancellable = true)
    private void tctb$getImprovementIndexed(ItemStack itemStack,
                                             String improvementKey,
                                             CallbackInfoReturnable<ImprovementData> cir) {
        if (!TConToolPredicate.isTConTool(itemStack)) return;

        ItemModuleMajor self = (ItemModuleMajor)(Object) this;
        String baseSlot = self.getSlot();

        ImprovementData[] allImps = ((ItemModuleMajorAccessorMixin) self).tctb$getImprovementsArray();
        // With no definitions nothing can match, so null is returned.
        if (allImps == null) { cir.setReturnValue(null); return; }

        String contextSlot = tctb$getEffectiveSlot();
        if (contextSlot != null) {
            for (ImprovementData imp : allImps) {
                // Several definitions can share a key at different levels; the first one whose
                // level matches the stored level wins.
                if (imp == null || !improvementKey.equals(imp.key)) continue;
                if (TConSlotBridge.getImprovementLevel(itemStack, contextSlot, imp.key) == imp.level) {
                    cir.setReturnValue(imp); return;
                }
            }
            // The context slot is authoritative, so the base slot and other slots are not
            // consulted when it has no match.
            cir.setReturnValue(null); return;
        }

        for (ImprovementData imp : allImps) {
            if (imp == null || !improvementKey.equals(imp.key)) continue;
            // Each definition is checked against every slot before the next definition, so the
            // earliest matching definition wins, not the earliest slot.
            if (TConSlotBridge.getImprovementLevel(itemStack, baseSlot, imp.key) == imp.level) {
                cir.setReturnValue(imp); return;
            }
            for (int i = 1; i <= MAX_INDEXED_SLOTS; i++) {
                if (TConSlotBridge.getImprovementLevel(itemStack, baseSlot + "#" + i, imp.key) == imp.level) {
                    cir.setReturnValue(imp); return;
                }
            }
        }
        cir.setReturnValue(null);
    }

}
