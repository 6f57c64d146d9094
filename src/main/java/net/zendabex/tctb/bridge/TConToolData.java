package net.zendabex.tctb.bridge;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.modifier.TetraBridgeModifier;

import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Basic TCon tool data utilities: read helpers for TCon tools
 * and the bridge's persistent NBT data.
 */
public class TConToolData {

    /**
     * Returns true if the given item is a TCon modifiable tool
     * and the stack is non-empty.
     */
    public static boolean isTConTool(Item item, ItemStack stack) {
        // The item is passed apart from the stack, so the IModifiable check runs on that argument,
        // not on the stack's own item.
        return item instanceof IModifiable && stack != null && !stack.m_41619_();
    }

    /**
     * Gets the TCon ToolStack for a modifiable item, or null
     * if it isn't one.
     */
    @Nullable
    public static ToolStack getToolStack(Item item, ItemStack stack) {
        if (!isTConTool(item, stack)) return null;
        // Callers must handle null; a non-tool or empty stack never reaches ToolStack.from.
        return ToolStack.from(stack);
    }

    /**
     * Reads the persistent bridge data from a TCon tool stack.
     * Returns the nested bridge NBT compound, or null.
     */
    @Nullable
    public static CompoundTag readBridgeData(ItemStack stack) {
        // A stack without a tag is rejected early so no ToolStack is built just to find nothing.
        if (stack == null || stack.m_41619_() || !stack.m_41782_()) return null;
        return readBridgeData(ToolStack.from(stack).getPersistentData());
    }

    /**
     * Reads the persistent bridge data from a mod data view.
     * Returns the nested bridge NBT compound, or null.
     */
    @Nullable
    public static CompoundTag readBridgeData(IModDataView persData) {
        if (persData == null) return null;
        // Looks up the bridge compound under the modifier's data key in the tool's persistent
        // data.
        return persData.get(TetraBridgeModifier.DATA_KEY, CompoundTag::m_128469_);
    }
}
