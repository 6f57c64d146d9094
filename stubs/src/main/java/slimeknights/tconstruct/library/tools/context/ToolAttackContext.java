// Stand-in for Tinkers' Construct: who hit what with a tool.
package slimeknights.tconstruct.library.tools.context;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** A melee attack: attacker, hand, target, and the target if it is living (else null). */
public record ToolAttackContext(LivingEntity getAttacker, InteractionHand getHand, Entity getTarget,
        @Nullable LivingEntity getLivingTarget) {
}
