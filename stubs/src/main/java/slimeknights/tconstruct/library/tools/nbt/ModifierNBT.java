// Stand-in for Tinkers' Construct: a list of modifiers with levels.
package slimeknights.tconstruct.library.tools.nbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierManager;

/** Modifiers with levels, in order. */
public record ModifierNBT(List<ModifierEntry> getModifiers) {
    /** Reads a compound of id -> level; ids not registered in ModifierManager are skipped. */
    public static ModifierNBT readFromNBT(CompoundTag tag) {
        List<ModifierEntry> entries = new ArrayList<>();
        // Tinkers' Construct stores a list of name/level compounds instead.
        for (String key : tag.m_128431_()) {
            Modifier modifier = ModifierManager.getValue(new ResourceLocation(key));
            if (modifier != null && tag.m_128451_(key) > 0) entries.add(new ModifierEntry(modifier, tag.m_128451_(key)));
        }
        return new ModifierNBT(entries);
    }

    /** The level of the modifier, 0 when absent. */
    public int getLevel(ResourceLocation id) {
        return getModifiers.stream().filter(entry -> id.equals(entry.getId())).mapToInt(ModifierEntry::getLevel).sum();
    }
}
