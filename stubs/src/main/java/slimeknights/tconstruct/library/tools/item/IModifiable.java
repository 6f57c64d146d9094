// Stand-in for Tinkers' Construct: an item built from a tool definition.
package slimeknights.tconstruct.library.tools.item;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;

/** A modifiable tool item. */
public interface IModifiable {
    /** The item's tool definition. */
    ToolDefinition getToolDefinition();
}
