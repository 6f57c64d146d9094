// Stand-in for Minecraft: one statistic, such as "item used: bow".
package net.minecraft.stats;

/** A statistic of a type for one value. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    /** The statistic's type. */
    public StatType<T> getType() {
        return type;
    }

    /** The value it counts. */
    public T getValue() {
        return value;
    }
}
