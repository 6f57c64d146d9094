// Stand-in for Tinkers' Construct: a tool material.
package slimeknights.tconstruct.library.materials.definition;

/** A material tools are built from. */
public interface IMaterial {
    /** The material's id. */
    MaterialId getIdentifier();

    /** The material's tier (progression rank). */
    int getTier();
}
