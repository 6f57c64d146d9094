// Stand-in for Tinkers' Construct: a melee attack with a tool, running the modifiers' hit hooks.
package slimeknights.tconstruct.library.tools.helper;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/** Melee attacks (host entry point). */
public final class ToolAttackUtil {
    private ToolAttackUtil() {
    }

    /** A living target takes the attack damage stat; then every MELEE_HIT hook runs and the tool takes 1 damage. False if broken. */
    public static boolean attackEntity(ItemStack stack, LivingEntity attacker, InteractionHand hand, Entity target) {
        ToolStack tool = ToolStack.from(stack);
        if (tool.isBroken()) return false;
        LivingEntity living = target instanceof LivingEntity entity ? entity : null;
        float dealt = 0;
        if (living != null) {
            dealt = living.getHealth();
            // There is no cooldown, critical hit or knockback here, unlike in Tinkers' Construct.
            living.hurt(tool.getStats().get(ToolStats.ATTACK_DAMAGE));
            dealt -= living.getHealth();
        }
        ToolAttackContext context = new ToolAttackContext(attacker, hand, target, living);
        for (ModifierEntry entry : tool.getModifiers().getModifiers()) {
            entry.getHook(ModifierHooks.MELEE_HIT).afterMeleeHit(tool, entry, context, dealt);
        }
        ToolDamageUtil.damageAnimated(tool, 1, attacker, hand);
        return true;
    }
}
