// Stand-in for Tinkers' Construct: the hook run after a tool breaks a block.
package slimeknights.tconstruct.library.modifiers.hook.mining;

import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.context.ToolHarvestContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/** Reacts to broken blocks. */
public interface BlockBreakModifierHook {
    /** Called after the tool broke a block. */
    void afterBlockBreak(IToolStackView tool, ModifierEntry modifier, ToolHarvestContext context);
}
