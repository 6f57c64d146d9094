// Stand-in for Tinkers' Construct: material stats for tool handles (stat multipliers).
package slimeknights.tconstruct.tools.stats;

import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** Handle stats: factors (1 = unchanged) on durability, mining speed, attack speed and damage. */
public record HandleMaterialStats(float durability, float miningSpeed, float meleeSpeed, float attackDamage)
        implements IMaterialStats {
    /** The handle stat type. */
    public static final MaterialStatsId ID = new MaterialStatsId("tconstruct", "handle");

    @Override
    public MaterialStatsId getIdentifier() { return ID; }
}
