// Stand-in for Tetra: which tool actions mine which blocks.
package se.mickelus.tetra.util;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

/** Tool action helpers. */
public class ToolActionHelper {
    /** True when an "X_dig" action meets a block tagged "minecraft:mineable/X". */
    public static boolean isEffectiveOn(ToolAction action, BlockState state) {
        String name = action.name();
        if (state == null || !name.endsWith("_dig")) return false;
        return state.hasTag("minecraft:mineable/" + name.substring(0, name.length() - 4));
    }
}
