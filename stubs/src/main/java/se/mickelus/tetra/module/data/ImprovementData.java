// Stand-in for Tetra: an improvement definition (a variant with a level) of a major module.
package se.mickelus.tetra.module.data;

/** An improvement at one level; installed when the stack holds this level under {@code slot:key}. */
public class ImprovementData extends VariantData {
    /** Level this definition stands for. */
    public int level;

    /** An improvement with its key and level. */
    public ImprovementData(String key, int level) {
        super(key);
        this.level = level;
    }
}
