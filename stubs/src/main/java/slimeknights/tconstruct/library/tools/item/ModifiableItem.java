// Stand-in for Tinkers' Construct: a melee/harvest tool item whose state lives in its ToolStack.
package slimeknights.tconstruct.library.tools.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.helper.ToolHarvestLogic;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/** A tool item (pickaxe, sword, ...); damage and speed come from its ToolStack. */
public class ModifiableItem extends Item implements IModifiable {
    /**
     * Unlike Tinkers' Construct, this stub does not send left-click attacks through
     * ToolAttackUtil.
     */
    private final ToolDefinition definition;

    /** A tool item of the definition. */
    public ModifiableItem(ToolDefinition definition) { this.definition = definition; }

    @Override
    public ToolDefinition getToolDefinition() { return definition; }

    /** getDestroySpeed */
    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return ToolHarvestLogic.getDestroySpeed(stack, state);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return ToolHarvestLogic.isCorrectToolForDrops(stack, state);
    }

    @Override
    public int getDamage(ItemStack stack) { return ToolStack.from(stack).getDamage(); }

    @Override
    public void setDamage(ItemStack stack, int damage) { ToolStack.from(stack).setDamage(damage); }

    @Override
    public int getMaxDamage(ItemStack stack) {
        return ToolStack.from(stack).getStats().getInt(ToolStats.DURABILITY);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return ToolHarvestLogic.canPerformAction(stack, action);
    }
}
