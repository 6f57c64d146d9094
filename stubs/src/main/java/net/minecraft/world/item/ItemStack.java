// Stand-in for Minecraft: a stack of items with an optional NBT tag.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

/** A count of one item, with an optional tag; damage goes through the item, as under Forge. */
public final class ItemStack {
    /** The empty stack. */
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    /** One of the item. */
    public ItemStack(Item item) {
        this(item, 1);
    }

    /** count of the item. */
    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        // A null item marks an empty stack here, while Minecraft's empty stack holds air instead.
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getCount */
    public int m_41613_() {
        return count;
    }

    /** Sets the count. */
    public void setCount(int count) {
        this.count = count;
    }

    /** Removes amount from the count. */
    public void shrink(int amount) {
        count -= amount;
    }

    /** hasTag */
    public boolean m_41782_() {
        return tag != null;
    }

    /** getTag: null when the stack has none. */
    @Nullable
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getDamageValue */
    public int m_41773_() {
        return item.getDamage(this);
    }

    /** getMaxDamage */
    public int m_41776_() {
        return item.getMaxDamage(this);
    }

    /** setDamageValue: hands on to the item, as under Forge. */
    public void m_41721_(int damage) {
        item.setDamage(this, damage);
    }

    /** A copy with its own copy of the tag. */
    public ItemStack copy() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** How fast this stack mines the block. */
    public float getDestroySpeed(BlockState state) {
        return item.m_8102_(this, state);
    }

    /** Whether mining the block with this stack gives its drops. */
    public boolean isCorrectToolForDrops(BlockState state) {
        return item.isCorrectToolForDrops(this, state);
    }

    /** Whether this stack can perform the tool action. */
    public boolean canPerformAction(ToolAction action) {
        return !m_41619_() && item.canPerformAction(this, action);
    }

    @Override
    public String toString() {
        return count + " " + item + (tag == null ? "" : " " + tag);
    }
}
