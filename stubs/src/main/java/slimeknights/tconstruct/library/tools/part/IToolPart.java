// Stand-in for Tinkers' Construct: a part a tool is built from.
package slimeknights.tconstruct.library.tools.part;

import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** A tool part; its material is read with the part's stat type. */
public interface IToolPart {
    /** The stat type of this part's material. */
    MaterialStatsId getStatType();
}
