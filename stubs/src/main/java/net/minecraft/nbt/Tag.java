// Stand-in for Minecraft: the NBT tag type.
package net.minecraft.nbt;

/** An NBT value that can be stored in a compound. */
public interface Tag {
    /** copy: a deep copy of this tag. */
    Tag m_6426_();
}
