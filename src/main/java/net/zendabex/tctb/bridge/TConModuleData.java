/*
 * Stores tetra module slot state as flat entries in an ItemStack's CompoundTag. A slot key maps to
 * a module key, slotKey + "_material" holds the variant, and slotKey + ":" + improvementKey holds
 * an int level. Readers and removers return early, with "" or -1 where there is a result, for a
 * null stack or one that fails either of the other two checks. The setters write to the tag they
 * obtain with no such guard, so they expect a non-null stack.
 */
package net.zendabex.tctb.bridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Per-tool NBT read/write for tetra module slot data.
 * Pure NBT — zero tetra class imports.
 */
public class TConModuleData {

    /**
     * Callers such as hasModule treat the returned empty string as "no module in this slot".
     */
    public static String getModuleKey(ItemStack stack, String slotKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return "";
        return stack.m_41783_().m_128461_(slotKey);
    }

    public static boolean hasModule(ItemStack stack, String slotKey) {
        return !getModuleKey(stack, slotKey).isEmpty();
    }

    /**
     * Writes a pair of entries: slot "head" with module "m" and variant "v" gives head=m and
     * head_material=v. removeModule clears the same pair.
     */
    public static void setModule(ItemStack stack, String slotKey, String moduleKey, String variantKey) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(slotKey, moduleKey);
        tag.m_128359_(slotKey + "_material", variantKey);
    }

    public static void removeModule(ItemStack stack, String slotKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        tag.m_128473_(slotKey);
        tag.m_128473_(slotKey + "_material");
    }

    /**
     * Falls back to an entry keyed by the module when the slot's own _material entry is empty. For
     * example, with head_material unset and module "m", it reads "m_material", and returns "" if
     * moduleKey is null.
     */
    public static String getVariant(ItemStack stack, String slotKey, String moduleKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return "";
        CompoundTag tag = stack.m_41783_();
        String variant = tag.m_128461_(slotKey + "_material");
        if (!variant.isEmpty()) return variant;
        return moduleKey == null ? "" : tag.m_128461_(moduleKey + "_material");
    }

    /**
     * -1 means not set; it is also returned when the entry exists but is not an int tag.
     */
    public static int getImprovementLevel(ItemStack stack, String slotKey, String improvementKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return -1;
        CompoundTag tag = stack.m_41783_();
        String nbtKey = slotKey + ":" + improvementKey;
        // 3 = int tag type
        return tag.m_128425_(nbtKey, 3) ? tag.m_128451_(nbtKey) : -1;
    }

    public static void setImprovement(ItemStack stack, String slotKey, String improvementKey, int level) {
        stack.m_41784_().m_128405_(slotKey + ":" + improvementKey, level);
    }

    public static void removeImprovement(ItemStack stack, String slotKey, String improvementKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return;
        stack.m_41783_().m_128473_(slotKey + ":" + improvementKey);
    }

    /**
     * Removes only improvement entries, since the prefix includes the colon: "head" and
     * "head_material" stay, while "head:sharp" goes.
     */
    public static void removeSlotImprovements(ItemStack stack, String slotKey) {
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return;
        CompoundTag tag = stack.m_41783_();
        String prefix = slotKey + ":";
        List<String> toRemove = new ArrayList<>();
        // Matching keys are collected first and removed afterwards, so entries are never removed
        // from the tag's key set while it is being iterated.
        for (String key : tag.m_128431_()) {
            if (key.startsWith(prefix)) toRemove.add(key);
        }
        toRemove.forEach(tag::m_128473_);
    }
}
