// Stand-in for Tinkers' Construct: the id of a material.
package slimeknights.tconstruct.library.materials.definition;

import net.minecraft.resources.ResourceLocation;

/** A material id. */
public class MaterialId extends ResourceLocation {
    /** Parses "namespace:path". */
    public MaterialId(String id) { super(id); }
}
