// Stand-in for Tetra: levels and efficiencies of item effects.
package se.mickelus.tetra.module.data;

import se.mickelus.tetra.effect.ItemEffect;

import java.util.LinkedHashMap;
import java.util.Map;

/** Effect levels and efficiencies; absent effects read as 0. */
public class EffectData {
    private final Map<ItemEffect, Integer> levels = new LinkedHashMap<>();
    private final Map<ItemEffect, Float> efficiencies = new LinkedHashMap<>();

    /** Level of the effect, 0 when absent. */
    public int getLevel(ItemEffect effect) {
        return levels.getOrDefault(effect, 0);
    }

    /** Efficiency of the effect, 0 when absent. */
    public float getEfficiency(ItemEffect effect) {
        return efficiencies.getOrDefault(effect, 0f);
    }

    /** Sets a level; returns this. */
    public EffectData setLevel(ItemEffect effect, int level) {
        levels.put(effect, level);
        return this;
    }

    /** Sets an efficiency; returns this. */
    public EffectData setEfficiency(ItemEffect effect, float efficiency) {
        efficiencies.put(effect, efficiency);
        return this;
    }

    /** New data summing both; either may be null (null when both are). */
    public static EffectData merge(EffectData a, EffectData b) {
        if (a == null && b == null) return null;
        EffectData result = new EffectData();
        for (EffectData d : new EffectData[] {a, b}) {
            if (d == null) continue;
            d.levels.forEach((e, v) -> result.levels.merge(e, v, Integer::sum));
            d.efficiencies.forEach((e, v) -> result.efficiencies.merge(e, v, Float::sum));
        }
        return result;
    }
}
