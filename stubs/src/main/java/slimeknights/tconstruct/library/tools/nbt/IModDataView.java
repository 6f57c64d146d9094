// Stand-in for Tinkers' Construct: read access to modifier data keyed by id.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Read-only modifier data; each id's value lives under the id's string. */
public interface IModDataView {
    /** Reads the value under id with getter, e.g. CompoundTag::m_128469_. */
    <T> T get(ResourceLocation id, BiFunction<CompoundTag, String, T> getter);
}
