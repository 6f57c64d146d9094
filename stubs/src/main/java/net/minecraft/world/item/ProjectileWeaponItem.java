// Stand-in for Minecraft: the base of bows, which names the ammo they take.
package net.minecraft.world.item;

import java.util.function.Predicate;

/** A weapon that fires projectiles taken from the shooter's inventory. */
public abstract class ProjectileWeaponItem extends Item {
    /** ARROW_ONLY: any arrow item. */
    public static final Predicate<ItemStack> f_43005_ = stack -> stack.m_41720_() instanceof ArrowItem;

    /** getAllSupportedProjectiles */
    public abstract Predicate<ItemStack> m_6437_();
}
