// Stand-in for Minecraft: one statistic, such as "item used: bow".
package net.minecraft.stats;

/** A statistic of a type for one value. */
public class Stat<T> {
    private final T value;

    Stat(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Stat[" + value + "]";
    }
}
