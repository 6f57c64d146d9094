// Stand-in for Minecraft: a player with abilities, cooldowns, inventory and stats.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.stats.Stat;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

/** A player. */
public class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final Inventory inventory = new Inventory();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    /** A new player in the level. */
    public Player(Level level) {
        super(level);
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** The player's inventory. */
    public Inventory getInventory() {
        return inventory;
    }

    /** awardStat: counts the stat once more. */
    public void m_36246_(Stat<?> stat) {
        stats.merge(stat, 1, Integer::sum);
    }

    /** How often the stat was awarded. */
    public int getStatCount(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }
}
