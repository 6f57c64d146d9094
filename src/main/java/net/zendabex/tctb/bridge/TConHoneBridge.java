/*
 * Supplies Tetra honing values for TConstruct tools: the base and limit come from the tool's
 * harvest tier, progress is an int in the stack's tag under HONING_KEY, and only stacks
 * TConToolData recognises as TConstruct tools may gain progress.
 */
package net.zendabex.tctb.bridge;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/**
 * TCTB Bridge 包装：为 TC 工具提供 Tetra 磨砺（honing）相关数据。
 *
 * <p>honeBase：TC 工具采掘等级 × 100，最低 10；无法读取时为 100。
 * honeIntegrityMultiplier 固定为 1。
 */
public class TConHoneBridge {

    private static final String HONING_KEY = "honing_progress";

    /** 按 TC 工具的采掘等级计算磨砺基数。*/
    public static int getHoneBase(Item item, ItemStack stack) {
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) {
            return 100; // 非 TC 工具时的默认值
        }
        try {
            // Tier 3 gives 300; tier 0 gives 0, raised to the floor of 10; any exception while
            // reading falls back to 100.
            int tierLevel = tool.getStats().get(ToolStats.HARVEST_TIER).m_6604_();
            return Math.max(10, tierLevel * 100);
        } catch (Exception e) {
            return 100;
        }
    }

    /** 固定返回 1。*/
    public static int getHoneIntegrityMultiplier(Item item, ItemStack stack) {
        return 1;
    }

    /** 仅 TC 工具可以累积磨砺进度。*/
    public static boolean canGainHoneProgress(Item item, ItemStack stack) {
        return TConToolData.isTConTool(item, stack);
    }

    /** 读取磨砺进度。*/
    public static int getHoningProgress(Item item, ItemStack stack) {
        return stack.m_41784_().m_128451_(HONING_KEY);
    }

    /** 磨砺上限，等于磨砺基数。*/
    public static int getHoningLimit(Item item, ItemStack stack) {
        return getHoneBase(item, stack);
    }

    /** 写入磨砺进度（不小于 0）。*/
    public static void setHoningProgress(Item item, ItemStack stack, int value) {
        // Negative values are stored as 0.
        stack.m_41784_().m_128405_(HONING_KEY, Math.max(0, value));
    }
}
