/*
 * Bridges the Tinkers' ModifiableLauncherItem to Tetra's IModularItem. The tctb$ methods become
 * the interface methods, and most of them forward to ModularItemDelegates with the item and the
 * stack. Three per-item Guava caches are built at construction and rebuilt on demand if missing.
 * Besides the damage, mining-speed and harvest hooks, two HEAD injections on the use cycle ask
 * TetraBowFireHandler whether the stack is bridged. If it is, the handler's tick or release runs
 * and the launcher's own method is cancelled; otherwise the original runs unchanged.
 */
package net.zendabex.tctb.mixin;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.Multimap;

import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.zendabex.tctb.bridge.ModularItemDelegates;
import net.zendabex.tctb.bridge.TetraBowFireHandler;

import org.spongepowered.asm.mixin.Implements;
import org.spongepowered.asm.mixin.Interface;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.SynergyData;

import slimeknights.tconstruct.library.tools.item.ranged.ModifiableLauncherItem;

/**
 * Gives ModifiableLauncherItem the same IModularItem bridge as ModifiableItemMixin, and also takes
 * over the bow use tick and release for stacks that are bridged.
 */
@Mixin(value = ModifiableLauncherItem.class, remap = false)
@Implements(@Interface(iface = IModularItem.class, prefix = "tctb$"))
public abstract class ModifiableLauncherItemMixin {

    @Unique
    private Cache<String, Multimap<Attribute, AttributeModifier>> tctb$attributeModifierCache;
    @Unique
    private Cache<String, EffectData> tctb$effectDataCache;
    @Unique
    private Cache<String, ItemProperties> tctb$propertyCache;

    /**
     * Fires at the end of each constructor, so the caches exist before any IModularItem call
     * reaches them.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onConstructed(CallbackInfo ci) {
        ensureCaches();
    }

    /**
     * The null checks make this idempotent: a cache is built only when it is missing, and existing
     * entries survive. Each cache is capped at 64 entries by Guava's size bound.
     */
    private void ensureCaches() {
        if (tctb$attributeModifierCache == null) {
            tctb$attributeModifierCache = CacheBuilder.newBuilder().maximumSize(64L).build();
        }
        if (tctb$effectDataCache == null) {
            tctb$effectDataCache = CacheBuilder.newBuilder().maximumSize(64L).build();
        }
        if (tctb$propertyCache == null) {
            tctb$propertyCache = CacheBuilder.newBuilder().maximumSize(64L).build();
        }
    }

    @Inject(method = "setDamage(Lnet/minecraft/world/item/ItemStack;I)V", at = @At("HEAD"), cancellable = true)
    private void clampSetDamage(ItemStack stack, int damage, CallbackInfo ci) {
        // (Item)(Object)this goes through Object because the compiler does not know this class is
        // merged into an Item subclass. If the delegate returns true the launcher's setDamage body
        // is skipped; otherwise it runs as usual.
        if (ModularItemDelegates.clampDamage((Item)(Object)this, stack, damage)) {
            ci.cancel();
        }
    }

    public Item tctb$getItem() {
        return ModularItemDelegates.getItem((Item)(Object)this);
    }

    /**
     * Makes sure the caches exist, then clears all three at once, so later lookups find them
     * empty.
     */
    public void tctb$clearCaches() {
        ensureCaches();
        tctb$attributeModifierCache.invalidateAll();
        tctb$effectDataCache.invalidateAll();
        tctb$propertyCache.invalidateAll();
    }

    public String[] tctb$getMajorModuleKeys(ItemStack stack) {
        return ModularItemDelegates.getMajorModuleKeys((Item)(Object)this, stack);
    }

    public String[] tctb$getMinorModuleKeys(ItemStack stack) {
        return ModularItemDelegates.getMinorModuleKeys((Item)(Object)this, stack);
    }

    public String[] tctb$getRequiredModules(ItemStack stack) {
        return ModularItemDelegates.getRequiredModules((Item)(Object)this, stack);
    }

    public int tctb$getHoneBase(ItemStack stack) {
        return ModularItemDelegates.getHoneBase((Item)(Object)this, stack);
    }

    public int tctb$getHoneIntegrityMultiplier(ItemStack stack) {
        return ModularItemDelegates.getHoneIntegrityMultiplier((Item)(Object)this, stack);
    }

    public boolean tctb$canGainHoneProgress(ItemStack stack) {
        return ModularItemDelegates.canGainHoneProgress((Item)(Object)this, stack);
    }

    @Nullable
    public Cache<String, Multimap<Attribute, AttributeModifier>> tctb$getAttributeModifierCache() {
        // Builds the cache on demand before returning it, so this getter does not hand back a null
        // field.
        ensureCaches();
        return tctb$attributeModifierCache;
    }

    @Nullable
    public Cache<String, EffectData> tctb$getEffectDataCache() {
        ensureCaches();
        return tctb$effectDataCache;
    }

    @Nullable
    public Cache<String, ItemProperties> tctb$getPropertyCache() {
        ensureCaches();
        return tctb$propertyCache;
    }

    /**
     * No synergy data is exposed: a fresh empty array comes back for any stack.
     */
    public SynergyData[] tctb$getAllSynergyData(ItemStack stack) {
        return new SynergyData[0];
    }

    public ItemProperties tctb$getProperties(ItemStack stack) {
        return ModularItemDelegates.getProperties((Item)(Object)this, stack);
    }

    @Nullable
    public Multimap<Attribute, AttributeModifier> tctb$getAttributeModifiers(ItemStack stack) {
        return ModularItemDelegates.getAttributeModifiers((Item)(Object)this, stack);
    }

    /**
     * Passes the level and severity straight through, so this method adds nothing of its own to
     * assembly.
     */
    public void tctb$assemble(ItemStack stack, Level world, float severity) {
        ModularItemDelegates.assemble((Item)(Object)this, stack, world, severity);
    }

    @Nullable
    public ItemModule tctb$getModuleFromSlot(ItemStack stack, String slot) {
        return ModularItemDelegates.getModuleFromSlot((Item)(Object)this, stack, slot);
    }

    public Collection<ItemModule> tctb$getAllModules(ItemStack stack) {
        return ModularItemDelegates.getAllModules((Item)(Object)this, stack);
    }

    public EffectData tctb$getEffectData(ItemStack stack) {
        return ModularItemDelegates.getEffectData((Item)(Object)this, stack);
    }

    public String[] tctb$getMajorModuleNames(ItemStack stack) {
        return ModularItemDelegates.getMajorModuleNames((Item)(Object)this, stack);
    }

    public String[] tctb$getMinorModuleNames(ItemStack stack) {
        return ModularItemDelegates.getMinorModuleNames((Item)(Object)this, stack);
    }

    public ItemModuleMajor[] tctb$getMajorModules(ItemStack stack) {
        return ModularItemDelegates.getMajorModules((Item)(Object)this, stack);
    }

    public ItemModule[] tctb$getMinorModules(ItemStack stack) {
        return ModularItemDelegates.getMinorModules((Item)(Object)this, stack);
    }

    /**
     * Injected at RETURN so the launcher's own speed is already known; the delegate receives that
     * value, and its result becomes the return value. Remapping is switched on because
     * getDestroySpeed is a Minecraft method name.
     */
    @Inject(method = "getDestroySpeed(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/block/state/BlockState;)F", at = @At("RETURN"), cancellable = true, remap = true)
    private void bridgeGetDestroySpeed(ItemStack stack, BlockState state, CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(ModularItemDelegates.getDestroySpeed((Item)(Object)this, stack, state, cir.getReturnValue()));
    }

    /**
     * Applies the same at-return override to the harvest check, passing the original answer to the
     * delegate as input.
     */
    @Inject(method = "isCorrectToolForDrops(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/block/state/BlockState;)Z", at = @At("RETURN"), cancellable = true, remap = false)
    private void bridgeIsCorrectToolForDrops(ItemStack stack, BlockState state, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(ModularItemDelegates.isCorrectToolForDrops((Item)(Object)this, stack, state, cir.getReturnValue()));
    }

    /**
     * Checked at HEAD so a bridged stack never reaches the launcher's own tick logic. The handler
     * gets the level, the user, the stack and the remaining use count, and then the call is
     * cancelled. Stacks that are not bridged fall through to the original method.
     */
    @Inject(method = "onUseTick(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/item/ItemStack;I)V", at = @At("HEAD"), cancellable = true, remap = true)
    private void bridgeOnUseTick(Level level, LivingEntity living, ItemStack stack, int chargeRemaining, CallbackInfo ci) {
        if (TetraBowFireHandler.isBridged(stack)) {
            TetraBowFireHandler.handleUseTick(level, living, stack, chargeRemaining);
            ci.cancel();
        }
    }

    /**
     * For bridged stacks, the Tetra fire handler replaces the Tinkers release, so the shot is
     * fired Tetra-style. Stacks that are not bridged keep the original behaviour.
     */
    @Inject(method = "releaseUsing(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/LivingEntity;I)V", at = @At("HEAD"), cancellable = true, remap = true)
    private void bridgeReleaseUsing(ItemStack stack, Level level, LivingEntity living, int timeLeft, CallbackInfo ci) {
        // Bridged status is read afresh on every release and is not stored on the item, so the
        // check reflects the stack as it is at release time.
        if (TetraBowFireHandler.isBridged(stack)) {
            TetraBowFireHandler.handleRelease(stack, level, living, timeLeft);
            ci.cancel();
        }
    }

}
