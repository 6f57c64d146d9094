// Stand-in for Tinkers' Construct: a tool's computed stats.
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.nbt.CompoundTag;
import slimeknights.tconstruct.library.tools.stat.IToolStat;

/** Stats by name, as written by ToolStack.rebuildStats; absent stats read as their default. */
public record StatsNBT(CompoundTag tag) {
    /** The stat's value. */
    public <T> T get(IToolStat<T> stat) { return stat.fromNumber(raw(stat)); }

    /** The stat's value rounded to an int. */
    public int getInt(IToolStat<?> stat) { return Math.round(raw(stat)); }

    private float raw(IToolStat<?> stat) {
        return tag.m_128441_(stat.getName()) ? tag.m_128457_(stat.getName()) : stat.getDefaultValue();
    }
}
