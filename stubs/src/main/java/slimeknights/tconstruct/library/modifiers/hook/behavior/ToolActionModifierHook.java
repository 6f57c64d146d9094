// Stand-in for Tinkers' Construct: the hook through which modifiers grant tool actions.
package slimeknights.tconstruct.library.modifiers.hook.behavior;

import net.minecraftforge.common.ToolAction;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/** Lets a modifier grant tool actions. */
public interface ToolActionModifierHook {
    /** Whether the modifier lets the tool perform the action. */
    boolean canPerformAction(IToolStackView tool, ModifierEntry modifier, ToolAction toolAction);
}
