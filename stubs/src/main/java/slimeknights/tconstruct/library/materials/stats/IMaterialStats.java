// Stand-in for Tinkers' Construct: stats a material has for one part role.
package slimeknights.tconstruct.library.materials.stats;

/** Material stats of one stat type. */
public interface IMaterialStats {
    /** The stat type these stats are for. */
    MaterialStatsId getIdentifier();
}
