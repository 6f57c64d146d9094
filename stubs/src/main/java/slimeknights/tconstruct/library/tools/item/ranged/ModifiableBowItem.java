// Stand-in for Tinkers' Construct: the bow tool item.
package slimeknights.tconstruct.library.tools.item.ranged;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;

/** A bow; all behaviour is the launcher's. */
public class ModifiableBowItem extends ModifiableLauncherItem {
    /** A bow of the definition. */
    public ModifiableBowItem(ToolDefinition definition) { super(definition); }
}
