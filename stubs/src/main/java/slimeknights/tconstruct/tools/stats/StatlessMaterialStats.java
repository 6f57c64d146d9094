// Stand-in for Tinkers' Construct: stat types that give no stats (binding, grip, bowstring).
package slimeknights.tconstruct.tools.stats;

import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** A stat type without stats. */
public record StatlessMaterialStats(MaterialStatsId getIdentifier) implements IMaterialStats {
    /** Bindings. */
    public static final StatlessMaterialStats BINDING = of("binding");
    /** Bow grips. */
    public static final StatlessMaterialStats GRIP = of("grip");
    /** Bowstrings. */
    public static final StatlessMaterialStats BOWSTRING = of("bowstring");

    private static StatlessMaterialStats of(String name) {
        return new StatlessMaterialStats(new MaterialStatsId("tconstruct", name));
    }
}
