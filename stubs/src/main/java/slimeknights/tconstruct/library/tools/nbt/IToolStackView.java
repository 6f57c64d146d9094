// Stand-in for Tinkers' Construct: a view of a built tool (definition, materials, modifiers, stats, damage).
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.world.item.Item;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;

/** A built tool. */
public interface IToolStackView {
    /** The tool's item. */
    Item getItem();

    /** The tool's definition. */
    ToolDefinition getDefinition();

    /** The tool's materials. */
    MaterialNBT getMaterials();

    /** All modifiers, upgrades included. */
    ModifierNBT getModifiers();

    /** Modifiers added as upgrades. */
    ModifierNBT getUpgrades();

    /** Data modifiers keep on the tool. */
    ModDataNBT getPersistentData();

    /** The computed stats. */
    StatsNBT getStats();

    /** The multipliers the stats were built with. */
    MultiplierNBT getMultipliers();

    /** Damage taken. */
    int getDamage();

    /** Sets the damage, capped at durability; a negative value is stored as given. */
    void setDamage(int damage);

    /** Whether the damage reached the durability. */
    boolean isBroken();
}
