// Stand-in for Tinkers' Construct: the hook through which modifiers add to tool stats.
package slimeknights.tconstruct.library.modifiers.hook.build;

import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.stat.ModifierStatsBuilder;

/** Adds stat bonuses while a tool's stats are rebuilt. */
public interface ToolStatsModifierHook {
    /** Adds this modifier's bonuses to builder; context is the tool being rebuilt. */
    void addToolStats(IToolStackView context, ModifierEntry modifier, ModifierStatsBuilder builder);
}
