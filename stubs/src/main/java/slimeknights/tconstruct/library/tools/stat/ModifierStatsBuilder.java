// Stand-in for Tinkers' Construct: collects the stat bonuses modifiers add during a rebuild.
package slimeknights.tconstruct.library.tools.stat;

import java.util.HashMap;
import java.util.Map;

/** Bonuses per stat, added to the material stats before multipliers. */
public class ModifierStatsBuilder {
    private final Map<IToolStat<?>, Double> bonuses = new HashMap<>();

    /** Adds amount to the stat's bonus. */
    public void add(IToolStat<?> stat, double amount) { bonuses.merge(stat, amount, Double::sum); }

    /** The summed bonus of the stat. */
    public double getBonus(IToolStat<?> stat) { return bonuses.getOrDefault(stat, 0.0); }
}
