// Stand-in for Minecraft: a kind of statistic, one Stat per value.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

/** A kind of statistic. */
public class StatType<T> {
    private final Map<T, Stat<T>> stats = new HashMap<>();

    /** get: the one statistic of this type for the value. */
    public Stat<T> m_12902_(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(v));
    }
}
