// Stand-in for Tinkers' Construct: what a tool is made of, its base stats and its own actions.
package slimeknights.tconstruct.library.tools.definition;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ToolAction;
import slimeknights.tconstruct.library.tools.part.IToolPart;
import slimeknights.tconstruct.library.tools.stat.IToolStat;

/** A tool definition: parts in material-slot order, base stats, stat multipliers (default 1) and tool actions. */
public record ToolDefinition(ResourceLocation id, List<IToolPart> parts, Map<IToolStat<?>, Float> baseStats,
        Map<IToolStat<?>, Float> multipliers, Set<ToolAction> actions) {
    /** A definition with nothing, for items that have none. */
    public static final ToolDefinition EMPTY =
            new ToolDefinition(new ResourceLocation("tconstruct:empty"), List.of(), Map.of(), Map.of(), Set.of());
}
