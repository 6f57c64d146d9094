// Stand-in for Minecraft: a player's item cooldowns.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Cooldown ticks per item. */
public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        // Stored ticks never count down here, unlike Minecraft's, which expire.
        cooldowns.put(item, ticks);
    }

    /** The cooldown ticks left for the item. */
    public int getCooldown(Item item) {
        return cooldowns.getOrDefault(item, 0);
    }
}
