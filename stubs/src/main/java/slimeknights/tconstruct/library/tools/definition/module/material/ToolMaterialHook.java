// Stand-in for Tinkers' Construct: reads a definition's material stat types.
package slimeknights.tconstruct.library.tools.definition.module.material;

import java.util.List;

import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.part.IToolPart;

/** Material slots of a definition. */
public final class ToolMaterialHook {
    private ToolMaterialHook() {
    }

    /** The stat type of each material slot (its part's), in order. */
    public static List<MaterialStatsId> stats(ToolDefinition definition) {
        return definition.parts().stream().map(IToolPart::getStatType).toList();
    }
}
