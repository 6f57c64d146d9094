// Stand-in for Tetra: durability and integrity numbers of an item or module.
package se.mickelus.tetra.module.data;

/** Durability and integrity numbers; modules' properties add up into an item's. */
public class ItemProperties {
    /** Flat durability. */
    public int durability = 0;
    /** Durability multiplier (1 = unchanged). */
    public float durabilityMultiplier = 1f;
    /** Integrity gained (positive) from this part. */
    public int integrity = 0;
    /** Integrity used by this part. */
    public int integrityUsage = 0;

    /** Adds the other's numbers to these (multipliers multiply); returns this. */
    public ItemProperties add(ItemProperties other) {
        if (other != null) {
            durability += other.durability;
            durabilityMultiplier *= other.durabilityMultiplier;
            integrity += other.integrity;
            integrityUsage += other.integrityUsage;
        }
        return this;
    }
}
