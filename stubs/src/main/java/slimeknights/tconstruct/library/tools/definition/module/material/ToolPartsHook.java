// Stand-in for Tinkers' Construct: reads a definition's parts.
package slimeknights.tconstruct.library.tools.definition.module.material;

import java.util.List;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.part.IToolPart;

/** Parts of a definition. */
public final class ToolPartsHook {
    private ToolPartsHook() {
    }

    /** The parts, in order. */
    public static List<IToolPart> parts(ToolDefinition definition) { return definition.parts(); }
}
