// Stand-in for Tinkers' Construct: material stats for tool heads.
package slimeknights.tconstruct.tools.stats;

import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** Head stats: added to the tool (averaged over heads); tier is the harvest level. */
public record HeadMaterialStats(int durability, float miningSpeed, int tier, float attack) implements IMaterialStats {
    /** The head stat type. */
    public static final MaterialStatsId ID = new MaterialStatsId("tconstruct", "head");

    @Override
    public MaterialStatsId getIdentifier() { return ID; }
}
