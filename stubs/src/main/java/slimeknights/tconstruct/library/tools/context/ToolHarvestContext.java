// Stand-in for Tinkers' Construct: who broke which block with a tool.
package slimeknights.tconstruct.library.tools.context;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A block break: the breaker and the broken state. */
public record ToolHarvestContext(LivingEntity getLiving, BlockState getState) {
}
