// Stand-in for Tinkers' Construct: the hook run after a tool hits something in melee.
package slimeknights.tconstruct.library.modifiers.hook.combat;

import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/** Reacts to melee hits. */
public interface MeleeHitModifierHook {
    /** Called after the hit dealt damageDealt; does nothing by default. */
    default void afterMeleeHit(IToolStackView tool, ModifierEntry modifier, ToolAttackContext context, float damageDealt) {
    }
}
