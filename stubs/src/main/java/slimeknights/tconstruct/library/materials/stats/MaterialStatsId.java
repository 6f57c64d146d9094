// Stand-in for Tinkers' Construct: the id of a kind of material stats (a part role).
package slimeknights.tconstruct.library.materials.stats;

import net.minecraft.resources.ResourceLocation;

/** A stat type id such as "tconstruct:head". */
public class MaterialStatsId extends ResourceLocation {
    /** The id namespace:path. */
    public MaterialStatsId(String namespace, String path) { super(namespace, path); }
}
