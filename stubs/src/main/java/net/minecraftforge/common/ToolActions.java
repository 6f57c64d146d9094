// Stand-in for Forge: the common tool actions.
package net.minecraftforge.common;

/** Common tool actions. */
public class ToolActions {
    /** Digging as a pickaxe. */
    public static final ToolAction PICKAXE_DIG = ToolAction.get("pickaxe_dig");
    /** Digging as an axe. */
    public static final ToolAction AXE_DIG = ToolAction.get("axe_dig");
    /** Cutting as a sword. */
    public static final ToolAction SWORD_DIG = ToolAction.get("sword_dig");
}
