// Stand-in for Minecraft: the item type with the Forge-added methods the mods override.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

/** A kind of item. Plain items keep their damage under the stack tag's "Damage" key. */
public class Item {
    /** getDestroySpeed: how fast this item mines the block; 1 for a plain item. */
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1f;
    }

    /** Forge: whether mining the block with this item gives its drops. */
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return false;
    }

    /** Forge: the stack's damage. */
    public int getDamage(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Damage") : 0;
    }

    /** Forge: sets the stack's damage, never below 0. */
    public void setDamage(ItemStack stack, int damage) {
        stack.m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** Forge: the stack's max damage; 0 means the item takes no damage. */
    public int getMaxDamage(ItemStack stack) {
        // Always 0 in this stub, where Minecraft gives the item's set maximum damage.
        return 0;
    }

    /** Forge: whether the stack can perform the tool action. */
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    /** How many ticks the item can be used (drawn) at most. */
    public int getUseDuration(ItemStack stack) {
        return 0;
    }

    /** onUseTick: called each tick while an entity uses the item. */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingTicks) {
    }

    /** releaseUsing: called when an entity stops using the item early. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }
}
