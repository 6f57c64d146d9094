// Stand-in for Tinkers' Construct: the multipliers a tool's stats were built with.
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.nbt.CompoundTag;
import slimeknights.tconstruct.library.tools.stat.IToolStat;

/** Stat multipliers by name. */
public record MultiplierNBT(CompoundTag tag) {
    /** The stat's multiplier, 1 when absent. */
    public float get(IToolStat<?> stat) {
        return tag.m_128441_(stat.getName()) ? tag.m_128457_(stat.getName()) : 1f;
    }
}
