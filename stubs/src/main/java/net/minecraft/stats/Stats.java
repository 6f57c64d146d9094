// Stand-in for Minecraft: the vanilla statistic types.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

/** Vanilla statistic types. */
public class Stats {
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>();
}
