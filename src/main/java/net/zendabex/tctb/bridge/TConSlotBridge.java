/*
 * Gives callers one static class that forwards slot context, module NBT, slot resolution,
 * properties, assembly, honing, bridge tag, mining and damage calls. The targets are
 * TConSlotContext, TConModuleData, TConModuleResolver, TConPropertyBuilder, TConAssembler,
 * TConHoneBridge, TConBridgeTag, TConToolData and TConMiningBridge, called with the same
 * arguments. clampDamage is the only method with logic of its own; every other method is a
 * one-line delegation, so behaviour changes belong in those helper classes.
 */
package net.zendabex.tctb.bridge;

import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.ItemProperties;

import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Thin public API facade delegating to focused sub-classes.
 */
@SuppressWarnings("null")
public class TConSlotBridge {

    // Slot context — delegates to TConSlotContext
    public static void pushSlotContext(@Nullable String slot) { TConSlotContext.pushSlotContext(slot); }
    /**
     * Each pop must match an earlier push on the same thread. A pop with nothing pushed clears the
     * current slot instead of failing.
     */
    public static void popSlotContext() { TConSlotContext.popSlotContext(); }
    /**
     * Overwrites the current slot without saving the old one, so a later pop restores whatever the
     * last push saved.
     */
    public static void setSlotContext(@Nullable String slot) { TConSlotContext.setSlotContext(slot); }
    @Nullable public static String getSlotContext() { return TConSlotContext.getSlotContext(); }
    /**
     * Preferred over manual push/pop because the pop runs in a finally block.
     */
    public static <T> T withSlotContext(@Nullable String slot, Supplier<T> action) { return TConSlotContext.withSlotContext(slot, action); }
    /**
     * "head#2" gives "head". Keys with no '#', or with '#' as the first character, come back
     * unchanged.
     */
    public static String getBaseSlotKey(String slotKey) { return TConSlotContext.getBaseSlotKey(slotKey); }

    // Module data — delegates to TConModuleData
    public static String getModuleKey(ItemStack stack, String slotKey) { return TConModuleData.getModuleKey(stack, slotKey); }
    public static boolean hasModule(ItemStack stack, String slotKey) { return TConModuleData.hasModule(stack, slotKey); }
    /**
     * setModule and setImprovement write with no null check on the stack, unlike the getters and
     * removers here, which return early.
     */
    public static void setModule(ItemStack stack, String slotKey, String moduleKey, String variantKey) { TConModuleData.setModule(stack, slotKey, moduleKey, variantKey); }
    public static void removeModule(ItemStack stack, String slotKey) { TConModuleData.removeModule(stack, slotKey); }
    /**
     * If the slot's own variant entry is empty, the variant stored under the module key is used
     * instead.
     */
    public static String getVariant(ItemStack stack, String slotKey, String moduleKey) { return TConModuleData.getVariant(stack, slotKey, moduleKey); }
    /**
     * -1 means no int entry is stored for this slot and improvement.
     */
    public static int getImprovementLevel(ItemStack stack, String slotKey, String improvementKey) { return TConModuleData.getImprovementLevel(stack, slotKey, improvementKey); }
    public static void setImprovement(ItemStack stack, String slotKey, String improvementKey, int level) { TConModuleData.setImprovement(stack, slotKey, improvementKey, level); }
    public static void removeImprovement(ItemStack stack, String slotKey, String improvementKey) { TConModuleData.removeImprovement(stack, slotKey, improvementKey); }
    /**
     * Clears every "slotKey:" improvement entry but leaves the module and variant entries, which
     * removeModule handles.
     */
    public static void removeSlotImprovements(ItemStack stack, String slotKey) { TConModuleData.removeSlotImprovements(stack, slotKey); }

    // Slot resolution — delegates to TConModuleResolver
    public static String[] getAllSlotKeys(Item item, ItemStack stack) { return TConModuleResolver.getAllSlotKeys(item, stack); }
    public static String[] getMajorKeys(Item item, ItemStack stack) { return TConModuleResolver.getMajorKeys(item, stack); }
    public static String[] getMinorKeys(Item item, ItemStack stack) { return TConModuleResolver.getMinorKeys(item, stack); }
    /**
     * findProxyModule may return a registry module for an empty slot; findInstalledModule returns
     * only a module whose key is stored on the stack.
     */
    @Nullable public static ItemModule findProxyModule(String slotKey, ItemStack stack) { return TConModuleResolver.findProxyModule(slotKey, stack); }
    @Nullable public static ItemModule findInstalledModule(String slotKey, ItemStack stack) { return TConModuleResolver.findInstalledModule(slotKey, stack); }
    /**
     * Installed modules appear once per slot, while uninstalled ones appear once per module key.
     */
    public static Collection<ItemModule> getAllProxyModules(Item item, ItemStack stack) { return TConModuleResolver.getAllProxyModules(item, stack); }

    // Properties — delegates to TConPropertyBuilder
    public static ItemProperties getProperties(Item item, ItemStack stack) { return TConPropertyBuilder.getProperties(item, stack); }
    /**
     * Null when the item has no ToolStack or no modifier applies. Ranged tools get only draw speed
     * and draw strength.
     */
    @Nullable public static Multimap<Attribute, AttributeModifier> getAttributeModifiers(Item item, ItemStack stack) { return TConPropertyBuilder.getAttributeModifiers(item, stack); }

    // Assembly — delegates to TConAssembler
    public static void assembleHybrid(Item item, ItemStack stack, @Nullable Level world, float severity) { TConAssembler.assembleHybrid(item, stack, world, severity); }

    // Honing — delegates to TConHoneBridge
    public static int getHoneBase(Item item, ItemStack stack) { return TConHoneBridge.getHoneBase(item, stack); }
    public static int getHoneIntegrityMultiplier(Item item, ItemStack stack) { return TConHoneBridge.getHoneIntegrityMultiplier(item, stack); }
    public static boolean canGainHoneProgress(Item item, ItemStack stack) { return TConHoneBridge.canGainHoneProgress(item, stack); }
    public static int getHoningProgress(Item item, ItemStack stack) { return TConHoneBridge.getHoningProgress(item, stack); }
    public static int getHoningLimit(Item item, ItemStack stack) { return TConHoneBridge.getHoningLimit(item, stack); }
    public static void setHoningProgress(Item item, ItemStack stack, int value) { TConHoneBridge.setHoningProgress(item, stack, value); }

    // NBT — delegates to TConBridgeTag / TConToolData
    public static void markBridgeTag(ItemStack stack) { TConBridgeTag.markBridgeTag(stack); }
    public static boolean hasBridgeTag(ItemStack stack) { return TConBridgeTag.hasBridgeTag(stack); }
    /**
     * Reads through TConToolData, while marking and checking the tag go through TConBridgeTag.
     */
    @Nullable public static CompoundTag getBridgeData(ItemStack stack) { return TConToolData.readBridgeData(stack); }

    // Utility — TCon native durability, just ensure non-negative
    public static boolean clampDamage(ItemStack stack, int damage) {
        // Only a negative value causes a write, and the damage is then set to 0 on the ToolStack
        // built from the stack. For example, -5 stores 0 and returns true, while 3 changes nothing
        // and returns false.
        if (damage < 0) {
            ToolStack.from(stack).setDamage(0);
            return true;
        }
        return false;
    }

    // Mining speed — delegates to TConMiningBridge
    public static float getDestroySpeed(ItemStack stack, BlockState state, float original) { return TConMiningBridge.getDestroySpeed(stack, state, original); }
    public static boolean isCorrectToolForDrops(ItemStack stack, BlockState state, boolean original) { return TConMiningBridge.isCorrectToolForDrops(stack, state, original); }
}
