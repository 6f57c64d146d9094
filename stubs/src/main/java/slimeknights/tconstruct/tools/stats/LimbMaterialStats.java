// Stand-in for Tinkers' Construct: material stats for bow limbs.
package slimeknights.tconstruct.tools.stats;

import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** Limb stats: added to durability, draw speed and velocity (averaged over limbs). */
public record LimbMaterialStats(int durability, float drawSpeed, float velocity) implements IMaterialStats {
    /** The limb stat type. */
    public static final MaterialStatsId ID = new MaterialStatsId("tconstruct", "limb");

    @Override
    public MaterialStatsId getIdentifier() { return ID; }
}
