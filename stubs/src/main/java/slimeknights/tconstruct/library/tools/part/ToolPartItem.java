// Stand-in for Tinkers' Construct: a tool part item (e.g. pick head, tool handle, bowstring).
package slimeknights.tconstruct.library.tools.part;

import net.minecraft.world.item.Item;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;

/** A part item of a stat type; hosts register it in ForgeRegistries.ITEMS under its name. */
public class ToolPartItem extends Item implements IToolPart {
    private final MaterialStatsId statType;

    /** A part whose material is read with statType. */
    public ToolPartItem(MaterialStatsId statType) { this.statType = statType; }

    @Override
    public MaterialStatsId getStatType() { return statType; }
}
