// Stand-in for Tinkers' Construct: damaging tools.
package slimeknights.tconstruct.library.tools.helper;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/** Tool damage. */
public final class ToolDamageUtil {
    private ToolDamageUtil() {
    }

    /** Adds amount damage (none for creative players or broken tools); true if the tool broke. */
    public static boolean damageAnimated(IToolStackView tool, int amount, @Nullable LivingEntity entity,
            @Nullable InteractionHand hand) {
        if (amount <= 0 || tool.isBroken()) return false;
        if (entity instanceof Player player && player.m_150110_().f_35937_) return false;
        // Modifiers never reduce this damage here, unlike in Tinkers' Construct.
        tool.setDamage(tool.getDamage() + amount);
        return tool.isBroken();
    }
}
