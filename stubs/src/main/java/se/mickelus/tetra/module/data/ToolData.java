// Stand-in for Tetra: tool actions with level and efficiency that a module variant provides.
package se.mickelus.tetra.module.data;

import net.minecraftforge.common.ToolAction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Tool actions given by a variant, each with a level and an efficiency. */
public class ToolData {
    private final Map<ToolAction, Integer> levels = new LinkedHashMap<>();
    private final Map<ToolAction, Float> efficiencies = new LinkedHashMap<>();

    /** Sets an action's level and efficiency; returns this. */
    public ToolData set(ToolAction action, int level, float efficiency) {
        levels.put(action, level);
        efficiencies.put(action, efficiency);
        return this;
    }

    /** The actions provided. */
    public Set<ToolAction> getValues() {
        return levels.keySet();
    }

    /** Level of the action, 0 when absent. */
    public int getLevel(ToolAction action) {
        return levels.getOrDefault(action, 0);
    }

    /** Efficiency of the action, 0 when absent. */
    public float getEfficiency(ToolAction action) {
        return efficiencies.getOrDefault(action, 0f);
    }
}
