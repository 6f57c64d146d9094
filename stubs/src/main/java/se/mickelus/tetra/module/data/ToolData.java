// Stand-in for Tetra: tool actions with the efficiency that a module variant provides.
package se.mickelus.tetra.module.data;

import net.minecraftforge.common.ToolAction;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Tool actions given by a variant, each with an efficiency (the stand-in keeps no level). */
public class ToolData {
    private final Map<ToolAction, Float> efficiencies = new LinkedHashMap<>();

    /** Sets an action's efficiency; returns this. */
    public ToolData set(ToolAction action, float efficiency) {
        efficiencies.put(action, efficiency);
        return this;
    }

    /** The actions provided. */
    public Set<ToolAction> getValues() {
        return efficiencies.keySet();
    }

    /** Efficiency of the action, 0 when absent. */
    public float getEfficiency(ToolAction action) {
        return efficiencies.getOrDefault(action, 0f);
    }
}
