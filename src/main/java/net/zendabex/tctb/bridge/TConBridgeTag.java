package net.zendabex.tctb.bridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * TCTB Bridge 标记：为经 bridge 组装的物品打上持久 NBT 标记。
 */
public class TConBridgeTag {

    /** NBT 键：标记此物品为 bridge 状态。 */
    private static final String BRIDGE_TAG = "tctb_bridged";

    /**
     * 标记物品为 TCTB bridge 状态。
     *
     * @param stack 目标 ItemStack
     */
    public static void markBridgeTag(ItemStack stack) {
        // This creates the tag if it is missing, so the mark is always written.
        stack.m_41784_().m_128379_(BRIDGE_TAG, true);
    }

    /**
     * 检查物品是否已被 TCTB bridge 标记。
     *
     * @param stack 目标 ItemStack
     * @return true 表示此物品带有 bridge 标记
     */
    public static boolean hasBridgeTag(ItemStack stack) {
        // This reads without creating a tag, so checking never changes a stack that has no tag.
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(BRIDGE_TAG);
    }
}
