// Stand-in for Tinkers' Construct: the materials of a tool, one per material slot.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.materials.definition.MaterialVariant;

/** Materials in slot order. */
public record MaterialNBT(List<MaterialVariant> getList) {
    /** Reads a compound of "0", "1", ... -> material id. */
    public static MaterialNBT readFromNBT(CompoundTag tag) {
        List<MaterialVariant> list = new ArrayList<>();
        // Tinkers' Construct stores a list, not compound.
        for (int i = 0; tag.m_128425_(String.valueOf(i), 8); i++) {
            list.add(new MaterialVariant(new MaterialId(tag.m_128461_(String.valueOf(i)))));
        }
        return new MaterialNBT(list);
    }
}
