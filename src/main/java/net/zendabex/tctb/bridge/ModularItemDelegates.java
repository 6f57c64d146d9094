/*
 * Answers Tetra's modular-item queries for an item whose slot layout and modules come from
 * TConSlotBridge. Every static method takes the item as self, and most also take the stack. Most
 * methods forward to the bridge. A few return fixed empty arrays or null, and getEffectData, the
 * name getters and the module-array getters assemble results from the bridge's slot keys. Effect
 * lookups run inside TConSlotBridge.withSlotContext for the slot key being read, so a proxy module
 * answers within that slot. No state is kept in this class.
 */
package net.zendabex.tctb.bridge;

import com.google.common.cache.Cache;
import com.google.common.collect.Multimap;

import java.util.Arrays;
import java.util.Collection;

import javax.annotation.Nullable;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.SynergyData;

public class ModularItemDelegates {

    /**
     * The item is returned unchanged, so it serves as its own modular item.
     */
    public static Item getItem(Item self) {
        return self;
    }

    public static void clearCaches(Item self) {
        // No-op: there are no caches to clear.
    }

    public static String[] getMajorModuleKeys(Item self, ItemStack itemStack) {
        return TConSlotBridge.getMajorKeys(self, itemStack);
    }

    public static String[] getMinorModuleKeys(Item self, ItemStack itemStack) {
        return TConSlotBridge.getMinorKeys(self, itemStack);
    }

    /**
     * An empty array is returned, so no slot is reported as required.
     */
    public static String[] getRequiredModules(Item self, ItemStack itemStack) {
        return new String[0];
    }

    public static int getHoneBase(Item self, ItemStack itemStack) {
        return TConSlotBridge.getHoneBase(self, itemStack);
    }

    public static int getHoneIntegrityMultiplier(Item self, ItemStack itemStack) {
        return TConSlotBridge.getHoneIntegrityMultiplier(self, itemStack);
    }

    public static boolean canGainHoneProgress(Item self, ItemStack itemStack) {
        return TConSlotBridge.canGainHoneProgress(self, itemStack);
    }

    /**
     * None of the three cache getters holds a cache; each returns null.
     */
    @Nullable
    public static Cache<String, Multimap<Attribute, AttributeModifier>> getAttributeModifierCache(Item self) {
        return null;
    }

    @Nullable
    public static Cache<String, EffectData> getEffectDataCache(Item self) {
        return null;
    }

    @Nullable
    public static Cache<String, ItemProperties> getPropertyCache(Item self) {
        return null;
    }

    /**
     * No synergies are computed here; callers always get an empty array.
     */
    public static SynergyData[] getAllSynergyData(Item self, ItemStack itemStack) {
        return new SynergyData[0];
    }

    public static ItemProperties getProperties(Item self, ItemStack itemStack) {
        return TConSlotBridge.getProperties(self, itemStack);
    }

    @Nullable
    public static Multimap<Attribute, AttributeModifier> getAttributeModifiers(Item self, ItemStack itemStack) {
        return TConSlotBridge.getAttributeModifiers(self, itemStack);
    }

    public static void assemble(Item self, ItemStack itemStack, Level world, float severity) {
        TConSlotBridge.assembleHybrid(self, itemStack, world, severity);
    }

    @Nullable
    public static ItemModule getModuleFromSlot(Item self, ItemStack itemStack, String slot) {
        // A null slot returns null before the bridge is consulted.
        if (slot == null) return null;
        return TConSlotBridge.findInstalledModule(slot, itemStack);
    }

    public static Collection<ItemModule> getAllModules(Item self, ItemStack itemStack) {
        return TConSlotBridge.getAllProxyModules(self, itemStack);
    }

    /**
     * Returns merged EffectData for all proxy modules.
     *
     * For slots with an installed module, the proxy module's own EffectData is used.
     *
     * For slots without an installed module whose proxy is a major module, only
     * improvement-level effects (improvement.effects) are included; the base
     * module effects are skipped.
     */
    public static EffectData getEffectData(Item self, ItemStack itemStack) {
        // This stays null until some slot contributes effect data, so a stack whose slots give no
        // effects yields null.
        EffectData result = null;
        String[] slotKeys = TConSlotBridge.getAllSlotKeys(self, itemStack);
        for (String key : slotKeys) {
            ItemModule proxy = TConSlotBridge.findProxyModule(key, itemStack);
            // Slot keys without a proxy module contribute nothing.
            if (proxy == null) continue;

            // Whether a module is installed in the slot decides which of the two paths below
            // supplies effects.
            boolean moduleInstalled = TConSlotBridge.hasModule(itemStack, key);
            if (moduleInstalled) {
                // Installed module: read its effect data within the slot context
                EffectData moduleEff = TConSlotBridge.withSlotContext(key,
                        () -> proxy.getEffectData(itemStack));
                if (moduleEff != null) {
                    result = EffectData.merge(result, moduleEff);
                }
            } else {
                // Not installed: for major modules, only include
                // improvement-level effects (skip base module effects).
                if (proxy instanceof ItemModuleMajor majorProxy) {
                    ImprovementData[] improvements =
                            TConSlotBridge.withSlotContext(key,
                                    () -> majorProxy.getImprovements(itemStack));
                    // Improvements with null effects are skipped. For example, a major proxy with
                    // two improvements, only one of which has effects, merges just that one's
                    // effects into the result.
                    for (ImprovementData improvement : improvements) {
                        if (improvement.effects != null) {
                            result = EffectData.merge(result, improvement.effects);
                        }
                    }
                }
            }
        }
        return result;
    }

    public static String[] getMajorModuleNames(Item self, ItemStack itemStack) {
        String[] keys = TConSlotBridge.getMajorKeys(self, itemStack);
        // Each major key is turned into the translation key "tetra.slot." plus its base slot key
        // and resolved through I18n. The names stay in the same order as the keys from
        // getMajorKeys.
        return Arrays.stream(keys)
                .map(s -> I18n.m_118938_("tetra.slot." + TConSlotBridge.getBaseSlotKey(s)))
                .toArray(String[]::new);
    }

    public static String[] getMinorModuleNames(Item self, ItemStack itemStack) {
        String[] keys = TConSlotBridge.getMinorKeys(self, itemStack);
        // The minor-key counterpart of getMajorModuleNames, built the same way from getMinorKeys.
        return Arrays.stream(keys)
                .map(s -> I18n.m_118938_("tetra.slot." + TConSlotBridge.getBaseSlotKey(s)))
                .toArray(String[]::new);
    }

    public static ItemModuleMajor[] getMajorModules(Item self, ItemStack itemStack) {
        String[] keys = TConSlotBridge.getMajorKeys(self, itemStack);
        // The array is sized to the key count, so index i always matches key i. A slot with no
        // installed module, or with one that is not an ItemModuleMajor, is left null.
        ItemModuleMajor[] modules = new ItemModuleMajor[keys.length];
        for (int i = 0; i < keys.length; i++) {
            ItemModule module = TConSlotBridge.findInstalledModule(keys[i], itemStack);
            if (module instanceof ItemModuleMajor major) {
                modules[i] = major;
            }
        }
        return modules;
    }

    public static ItemModule[] getMinorModules(Item self, ItemStack itemStack) {
        String[] keys = TConSlotBridge.getMinorKeys(self, itemStack);
        ItemModule[] modules = new ItemModule[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Each entry is whatever findInstalledModule returns for the key, in key order. This
            // includes null, which getModuleFromSlot also passes through.
            modules[i] = TConSlotBridge.findInstalledModule(keys[i], itemStack);
        }
        return modules;
    }

    public static boolean clampDamage(Item self, ItemStack itemStack, int damage) {
        // This and the two methods below pass the stack and the caller's inputs, including the
        // original value, straight to the bridge.
        return TConSlotBridge.clampDamage(itemStack, damage);
    }

    public static float getDestroySpeed(Item self, ItemStack itemStack, BlockState state, float original) {
        return TConSlotBridge.getDestroySpeed(itemStack, state, original);
    }

    public static boolean isCorrectToolForDrops(Item self, ItemStack itemStack, BlockState state, boolean original) {
        return TConSlotBridge.isCorrectToolForDrops(itemStack, state, original);
    }
}
