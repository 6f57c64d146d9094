// Stand-in for Tinkers' Construct: the id of a modifier.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.resources.ResourceLocation;

/** A modifier id. */
public class ModifierId extends ResourceLocation {
    /** The same id as location. */
    public ModifierId(ResourceLocation location) { super(location.m_135827_(), location.m_135815_()); }
}
