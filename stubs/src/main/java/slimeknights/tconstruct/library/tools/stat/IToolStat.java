// Stand-in for Tinkers' Construct: a tool stat, stored as a number and read as T.
package slimeknights.tconstruct.library.tools.stat;

/** A tool stat. */
public interface IToolStat<T> {
    /** The stat's key in the tool tag. */
    String getName();

    /** The value of a tool without the stat. */
    float getDefaultValue();

    /** The number to store: at least the minimum, rounded for whole-number stats. */
    float clamp(float value);

    /** The stored number as the stat's value. */
    T fromNumber(float value);

    /** Adds amount to the stat through the builder. */
    default void add(ModifierStatsBuilder builder, double amount) {
        builder.add(this, amount);
    }
}
