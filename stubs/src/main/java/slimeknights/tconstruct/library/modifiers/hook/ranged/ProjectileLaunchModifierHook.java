// Stand-in for Tinkers' Construct: the hook run on each projectile a tool launches.
package slimeknights.tconstruct.library.modifiers.hook.ranged;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;

/** Adjusts launched projectiles. */
public interface ProjectileLaunchModifierHook {
    /** Called for each projectile; primary is true for one projectile per shot. */
    void onProjectileLaunch(IToolStackView tool, ModifierEntry modifier, LivingEntity shooter, ItemStack ammo,
            Projectile projectile, @Nullable AbstractArrow arrow, ModDataNBT persistentData, boolean primary);
}
