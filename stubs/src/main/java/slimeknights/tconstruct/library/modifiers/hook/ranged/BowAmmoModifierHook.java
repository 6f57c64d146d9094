// Stand-in for Tinkers' Construct: taking a bow's ammo from the shooter's inventory.
package slimeknights.tconstruct.library.modifiers.hook.ranged;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

/** Ammo lookup for launchers (only the inventory search is stood in). */
public interface BowAmmoModifierHook {
    /** Takes up to desired items of the first matching kind from the inventory as one stack (EMPTY if none); creative keeps them. */
    static ItemStack consumeAmmo(IToolStackView tool, ItemStack bow, LivingEntity living, Player player,
            Predicate<ItemStack> predicate, int desired) {
        ItemStack result = ItemStack.EMPTY;
        // Only inventory slots are searched; Tinkers' Construct first asks the modifiers' ammo
        // hooks.
        for (ItemStack stack : player.getInventory().items) {
            int taken = Math.min(desired - result.m_41613_(), stack.m_41613_());
            if (taken <= 0 || stack.m_41619_() || !predicate.test(stack)
                    || !result.m_41619_() && stack.m_41720_() != result.m_41720_()) continue;
            if (result.m_41619_()) {
                result = stack.copy();
                result.setCount(0);
            }
            result.setCount(result.m_41613_() + taken);
            if (!player.m_150110_().f_35937_) stack.shrink(taken);
        }
        return result;
    }
}
