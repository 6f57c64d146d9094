// Stand-in for Minecraft: a living entity with health, hands and item use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A living entity: health, held items and the item being used (drawn). */
public class LivingEntity extends Entity {
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health = 20f;
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    /** A new living entity in the level. */
    public LivingEntity(Level level) {
        super(level);
    }

    /** The entity's health. */
    public float getHealth() {
        return health;
    }

    /** Takes damage off the health, never below 0. */
    public void hurt(float amount) {
        health = Math.max(0f, health - amount);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** Puts the stack in the hand. */
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /** Starts using the stack in the hand, for its item's use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41720_().getUseDuration(stack);
    }

    /** Whether an item is in use. */
    public boolean isUsingItem() {
        return !useItem.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return useItemRemaining;
    }

    /** One tick of use: the item's onUseTick, then one tick less remains. */
    public void updatingUsingItem() {
        if (!isUsingItem()) return;
        useItem.m_41720_().m_5929_(level(), this, useItem, useItemRemaining);
        // Unlike Minecraft, reaching 0 ticks does not finish the use here. The count keeps
        // dropping below 0 until use is released or stopped.
        if (isUsingItem()) useItemRemaining--;
    }

    /** releaseUsingItem: the item's releaseUsing with the ticks left, then use stops. */
    public void m_21253_() {
        if (isUsingItem()) {
            useItem.m_41720_().m_5551_(useItem, level(), this, useItemRemaining);
        }
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }
}
