// Stand-in for Tinkers' Construct: the hooks modifiers can register for, with no-op defaults.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.modifiers.hook.behavior.ToolActionModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.build.ToolStatsModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeHitModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BlockBreakModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHook;

/** Modifier hooks. */
public final class ModifierHooks {
    /** Adds to a tool's stats while they are rebuilt. */
    public static final ModuleHook<ToolStatsModifierHook> TOOL_STATS =
            hook("tool_stats", ToolStatsModifierHook.class, (tool, modifier, builder) -> { });
    /** Grants tool actions. */
    public static final ModuleHook<ToolActionModifierHook> TOOL_ACTION =
            hook("tool_action", ToolActionModifierHook.class, (tool, modifier, action) -> false);
    /** Runs after a melee hit. */
    public static final ModuleHook<MeleeHitModifierHook> MELEE_HIT =
            hook("melee_hit", MeleeHitModifierHook.class, new MeleeHitModifierHook() { });
    /** Runs after a block is broken. */
    public static final ModuleHook<BlockBreakModifierHook> BLOCK_BREAK =
            hook("block_break", BlockBreakModifierHook.class, (tool, modifier, context) -> { });
    /** Runs on each launched projectile. */
    public static final ModuleHook<ProjectileLaunchModifierHook> PROJECTILE_LAUNCH =
            hook("projectile_launch", ProjectileLaunchModifierHook.class, (t, m, s, a, p, arrow, d, primary) -> { });

    private ModifierHooks() {
    }

    private static <T> ModuleHook<T> hook(String name, Class<T> type, T defaultInstance) {
        return new ModuleHook<>(new ResourceLocation("tconstruct", name), type, defaultInstance);
    }
}
