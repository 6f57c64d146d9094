// Stand-in for Forge: fires the game events the mods hook.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

/** Posts Forge's game events. */
public class ForgeEventFactory {
    /** Posts the arrow loose event: -1 when a listener cancelled it, else its (maybe changed) charge. */
    public static int onArrowLoose(ItemStack bow, Level level, Player player, int charge, boolean hasAmmo) {
        // Bow, level, player and hasAmmo are ignored here.
        ArrowLooseEvent event = new ArrowLooseEvent(charge);
        if (MinecraftForge.EVENT_BUS.post(event)) return -1;
        return event.getCharge();
    }
}
