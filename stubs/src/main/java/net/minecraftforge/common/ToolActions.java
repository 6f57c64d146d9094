// Stand-in for Forge: the common tool actions.
package net.minecraftforge.common;

/** Common tool actions. */
public class ToolActions {
    /** Digging as a pickaxe. */
    public static final ToolAction PICKAXE_DIG = ToolAction.get("pickaxe_dig");
    /** Digging as an axe. */
    public static final ToolAction AXE_DIG = ToolAction.get("axe_dig");
    /** Digging as a shovel. */
    public static final ToolAction SHOVEL_DIG = ToolAction.get("shovel_dig");
    /** Digging as a hoe. */
    public static final ToolAction HOE_DIG = ToolAction.get("hoe_dig");
    /** Cutting as a sword. */
    public static final ToolAction SWORD_DIG = ToolAction.get("sword_dig");
}
