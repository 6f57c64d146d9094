package net.zendabex.tctb.bridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

import se.mickelus.tetra.util.ToolActionHelper;

import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/**
 * TCTB Bridge 包装：根据 bridge 数据中记录的 ToolAction，
 * 为 TC 工具计算有效采掘速度并判断是否可以正确掉落。
 */
public class TConMiningBridge {

    /**
     * 获取 TC 工具在指定方块状态下的有效采掘速度。
     *
     * @param stack    物品 ItemStack
     * @param state    目标方块
     * @param original 原始采掘速度
     * @return 原始速度大于 1 或 bridge 工具动作无效时返回原始速度；否则返回 TC 采掘速度（至少为 1）
     */
    public static float getDestroySpeed(ItemStack stack, BlockState state, float original) {
        // An original speed above 1 means the block already counts this tool as effective, so it
        // is left unchanged.
        if (original > 1.0f) {
            return original;
        }

        if (!isEffectiveFor(stack, state)) {
            return original;
        }

        // The full TConstruct mining speed is used, and it is never below 1.
        float speed = ToolStack.from(stack).getStats().get(ToolStats.MINING_SPEED);
        return Math.max(1f, speed);
    }

    /**
     * 检查工具是否为正确的掉落工具。
     *
     * @param stack    物品 ItemStack
     * @param state    目标方块
     * @param original 原始检查结果
     * @return 如果原始结果为 true 直接返回 true；否则读 bridge ToolAction
     */
    public static boolean isCorrectToolForDrops(ItemStack stack, BlockState state, boolean original) {
        if (original) {
            return true;
        }

        return isEffectiveFor(stack, state);
    }

    /**
     * 根据 bridge 的 ToolAction 标记判断指定方块是否有效。
     */
    private static boolean isEffectiveFor(ItemStack stack, BlockState state) {
        CompoundTag bridgeData = TConToolData.readBridgeData(stack);
        // Tag type 10 is a compound. Without a "tools" compound, no bridge action applies.
        if (bridgeData == null || !bridgeData.m_128425_("tools", 10)) {
            return false;
        }

        CompoundTag tools = bridgeData.m_128469_("tools");
        // Only the key names matter. Unknown action names are skipped.
        for (String key : tools.m_128431_()) {
            ToolAction action = ToolAction.get(key);
            if (action != null && ToolActionHelper.isEffectiveOn(action, state)) {
                return true;
            }
        }
        return false;
    }
}
