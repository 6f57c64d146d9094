// Stand-in for Tinkers' Construct: modifier data kept in a compound (of a tool's tag or an entity).
package slimeknights.tconstruct.library.tools.nbt;

import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/** Modifier data backed by a live compound. */
public class ModDataNBT implements IModDataView {
    private final CompoundTag data;

    /** Data stored in (and written to) that compound. */
    public ModDataNBT(CompoundTag data) { this.data = data; }

    @Override
    public <T> T get(ResourceLocation id, BiFunction<CompoundTag, String, T> getter) {
        return getter.apply(data, id.toString());
    }

    /** Stores tag under id. */
    public void put(ResourceLocation id, Tag tag) { data.m_128365_(id.toString(), tag); }
}
