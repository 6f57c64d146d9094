package net.zendabex.tctb.bridge;

import net.minecraft.world.item.ItemStack;

import slimeknights.tconstruct.library.tools.item.IModifiable;

/**
 * Lightweight predicate for detecting TCon modifiable tools
 * without building a ToolStack.
 */
public class TConToolPredicate {

    public static boolean isTConTool(ItemStack stack) {
        // Same check as TConToolData.isTConTool, but it takes the item from the stack itself.
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof IModifiable;
    }
}
