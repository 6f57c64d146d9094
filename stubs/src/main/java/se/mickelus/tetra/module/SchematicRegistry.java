// Stand-in for Tetra: all schematics, looked up for a slot of a stack.
package se.mickelus.tetra.module;

import se.mickelus.tetra.module.schematic.CraftingContext;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;

import java.util.LinkedHashMap;
import java.util.Map;

/** All schematics by key, in registration order. */
public class SchematicRegistry {
    private static final Map<String, UpgradeSchematic> schematics = new LinkedHashMap<>();

    /** Registers (or replaces) a schematic under its key. */
    public static void register(UpgradeSchematic schematic) {
        schematics.put(schematic.getKey(), schematic);
    }

    /** Schematics applicable to the context's slot and stack whose requirements are met. */
    public static UpgradeSchematic[] getSchematics(CraftingContext context) {
        return filter(context, false);
    }

    /** As {@link #getSchematics}, optionally ignoring requirements. */
    public static UpgradeSchematic[] getPreviewSchematics(CraftingContext context, boolean ignoreRequirements) {
        return filter(context, ignoreRequirements);
    }

    private static UpgradeSchematic[] filter(CraftingContext context, boolean ignoreRequirements) {
        return schematics.values().stream()
                .filter(s -> s.isApplicableForSlot(context.slot, context.targetStack))
                .filter(s -> ignoreRequirements || s.meetsRequirements(context))
                .toArray(UpgradeSchematic[]::new);
    }
}
