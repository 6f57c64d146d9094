// Stand-in for Minecraft: the arrow item, which makes arrow entities.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

/** An arrow item. */
public class ArrowItem extends Item {
    /** createArrow: a new arrow shot by the shooter, placed at its position. */
    public AbstractArrow m_6394_(Level level, ItemStack ammo, LivingEntity shooter) {
        Arrow arrow = new Arrow(level);
        arrow.setOwner(shooter);
        // The arrow starts at the feet here, where Minecraft starts it just below eye height.
        arrow.setPos(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        return arrow;
    }
}
