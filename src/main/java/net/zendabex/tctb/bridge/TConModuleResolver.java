/*
 * Works out a tool's slot keys and the tetra module that stands in each slot. Slot keys come from
 * TConSlotMapping for the ToolStack that TConToolData provides. Major and minor lists pair each
 * key by position with the tool definition's material stat types. Module lookup first tries the
 * module key stored in the stack's NBT through TConModuleData, then falls back to the first
 * registered module whose slot equals the slot key with any "#" suffix removed. getAllProxyModules
 * runs that lookup over every slot key to build one list.
 */
package net.zendabex.tctb.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemUpgradeRegistry;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.VariantData;

import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;
import slimeknights.tconstruct.library.tools.definition.module.material.ToolMaterialHook;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Slot key resolution, tetra module lookup, and variant reading.
 */
@SuppressWarnings("null")
public class TConModuleResolver {

    /**
     * Returns an empty array, never null, when the item yields no ToolStack.
     */
    public static String[] getAllSlotKeys(Item item, ItemStack stack) {
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) return new String[0];
        return TConSlotMapping.getSlotKeys(stack, tool);
    }

    /**
     * Keys and stat types are paired by index only up to the shorter list. With 3 stat types and 2
     * keys, only the first two are tested, so extra entries on either side are dropped.
     * getMinorKeys does the same with isMinor.
     */
    public static String[] getMajorKeys(Item item, ItemStack stack) {
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) return new String[0];
        List<MaterialStatsId> statTypes = ToolMaterialHook.stats(tool.getDefinition());
        String[] allKeys = TConSlotMapping.getSlotKeys(stack, tool);
        List<String> major = new ArrayList<>();
        for (int i = 0; i < Math.min(statTypes.size(), allKeys.length); i++) {
            if (TConSlotMapping.isMajor(statTypes.get(i))) major.add(allKeys[i]);
        }
        return major.toArray(new String[0]);
    }

    public static String[] getMinorKeys(Item item, ItemStack stack) {
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) return new String[0];
        List<MaterialStatsId> statTypes = ToolMaterialHook.stats(tool.getDefinition());
        String[] allKeys = TConSlotMapping.getSlotKeys(stack, tool);
        List<String> minor = new ArrayList<>();
        for (int i = 0; i < Math.min(statTypes.size(), allKeys.length); i++) {
            if (TConSlotMapping.isMinor(statTypes.get(i))) minor.add(allKeys[i]);
        }
        return minor.toArray(new String[0]);
    }

    /**
     * An empty stored variant selects the module's default data. Otherwise the named variant is
     * looked up, and that lookup can yield null.
     */
    @Nullable
    public static VariantData readVariant(ItemStack stack, String slotKey, ItemModule module) {
        String variant = TConModuleData.getVariant(stack, slotKey, module.getKey());
        return variant.isEmpty() ? module.getDefaultData() : module.getVariantData(variant);
    }

    /**
     * Returns null when slotKey is null or the module registry is not set up yet.
     */
    @Nullable
    public static ItemModule findProxyModule(String slotKey, ItemStack stack) {
        if (slotKey == null || ModuleRegistry.instance == null) return null;
        if (TConModuleData.hasModule(stack, slotKey)) {
            String moduleName = TConModuleData.getModuleKey(stack, slotKey);
            // A stored module key that the upgrade registry can't resolve does not end the search;
            // it falls through to the slot-name match below.
            ItemModule module = ItemUpgradeRegistry.instance.getModule(moduleName);
            if (module != null) return module;
        }
        // "head#1" and "head#2" both compare as "head", so numbered copies of a slot get the same
        // first match in registry iteration order.
        String baseKey = TConSlotContext.getBaseSlotKey(slotKey);
        for (ItemModule module : ModuleRegistry.instance.getAllModules()) {
            if (baseKey != null && baseKey.equals(module.getSlot())) return module;
        }
        return null;
    }

    /**
     * Unlike findProxyModule there is no slot-name fallback: only a module key stored for this
     * slot counts.
     */
    @Nullable
    public static ItemModule findInstalledModule(String slotKey, ItemStack stack) {
        if (slotKey == null || !TConModuleData.hasModule(stack, slotKey)) return null;
        return ItemUpgradeRegistry.instance.getModule(TConModuleData.getModuleKey(stack, slotKey));
    }

    /**
     * Returns a new list, which is empty when the registry is missing or the item has no slot
     * keys.
     */
    public static Collection<ItemModule> getAllProxyModules(Item item, ItemStack stack) {
        List<ItemModule> result = new ArrayList<>();
        if (ModuleRegistry.instance == null) return result;
        String[] slotKeys = getAllSlotKeys(item, stack);
        // Track uninstalled-only modules by module registry key to avoid showing same definition twice
        Set<String> seenUninstalled = new HashSet<>();
        for (String slotKey : slotKeys) {
            ItemModule module = findProxyModule(slotKey, stack);
            if (module == null) continue;
            boolean installed = TConModuleData.hasModule(stack, slotKey);
            // Installed slots always add their module, even repeats. An uninstalled slot adds its
            // module only the first time that key appears; two empty slots resolving to the same
            // module yield one entry. Because of the short-circuit, installed slots never record
            // their key, so a later uninstalled slot with the same module still adds it once.
            if (installed || seenUninstalled.add(module.getKey())) {
                result.add(module);
            }
        }
        return result;
    }

}
