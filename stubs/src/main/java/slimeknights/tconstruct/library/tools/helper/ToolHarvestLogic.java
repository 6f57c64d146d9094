// Stand-in for Tinkers' Construct: mining speed, drops, tool actions and block-break hooks of tools.
package slimeknights.tconstruct.library.tools.helper;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.tools.context.ToolHarvestContext;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/** Harvest logic of the tool items, and the block-break entry point. */
public final class ToolHarvestLogic {
    private ToolHarvestLogic() {
    }

    /** Whether a definition action "x_dig" matches a "minecraft:mineable/x" tag of the state. */
    public static boolean isEffective(ToolStack tool, BlockState state) {
        // This stub reads effectiveness from actions named "x_dig"; Tinkers' Construct takes it
        // from the definition's harvest module.
        return tool.getDefinition().actions().stream().map(ToolAction::name).anyMatch(name -> name.endsWith("_dig")
                && state.hasTag("minecraft:mineable/" + name.substring(0, name.length() - 4)));
    }

    /** The mining speed stat where effective, 0.3 when broken, else 1. */
    public static float getDestroySpeed(ItemStack stack, BlockState state) {
        ToolStack tool = ToolStack.from(stack);
        if (tool.isBroken()) return 0.3f;
        return isEffective(tool, state) ? tool.getStats().get(ToolStats.MINING_SPEED) : 1f;
    }

    /** True for blocks needing no tool, or when effective and the harvest tier reaches the needs_*_tool level. */
    public static boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        ToolStack tool = ToolStack.from(stack);
        int needed = state.hasTag("minecraft:needs_diamond_tool") ? 3 : state.hasTag("minecraft:needs_iron_tool") ? 2
                : state.hasTag("minecraft:needs_stone_tool") ? 1 : 0;
        return !state.requiresCorrectToolForDrops() || !tool.isBroken() && isEffective(tool, state)
                && tool.getStats().get(ToolStats.HARVEST_TIER).m_6604_() >= needed;
    }

    /** The definition's actions or any modifier's TOOL_ACTION hook; none when broken. */
    public static boolean canPerformAction(ItemStack stack, ToolAction action) {
        ToolStack tool = ToolStack.from(stack);
        return !tool.isBroken() && (tool.getDefinition().actions().contains(action) || tool.getModifiers().getModifiers()
                .stream().anyMatch(e -> e.getHook(ModifierHooks.TOOL_ACTION).canPerformAction(tool, e, action)));
    }

    /** After living broke state with the tool: every modifier's BLOCK_BREAK hook runs, then 1 damage. */
    public static void afterBlockBreak(ItemStack stack, LivingEntity living, BlockState state) {
        ToolStack tool = ToolStack.from(stack);
        if (tool.isBroken()) return;
        for (ModifierEntry entry : tool.getModifiers().getModifiers()) {
            entry.getHook(ModifierHooks.BLOCK_BREAK).afterBlockBreak(tool, entry, new ToolHarvestContext(living, state));
        }
        ToolDamageUtil.damageAnimated(tool, 1, living, InteractionHand.MAIN_HAND);
    }
}
