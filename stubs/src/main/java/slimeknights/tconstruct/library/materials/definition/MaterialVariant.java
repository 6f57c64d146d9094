// Stand-in for Tinkers' Construct: a material slot on a tool, resolved through the registry.
package slimeknights.tconstruct.library.materials.definition;

import java.util.Objects;

import slimeknights.tconstruct.library.materials.MaterialRegistry;

/** A material used on a tool, by id. */
public record MaterialVariant(MaterialId getId) {
    /** The material; fails when it is not registered. */
    public IMaterial get() {
        return Objects.requireNonNull(MaterialRegistry.getInstance().getMaterial(getId), "unknown material");
    }
}
