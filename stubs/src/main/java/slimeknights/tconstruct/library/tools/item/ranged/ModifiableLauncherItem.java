// Stand-in for Tinkers' Construct: a launcher tool item (bow) that fires TCon's own plain shot.
package slimeknights.tconstruct.library.tools.item.ranged;

import java.util.function.Predicate;

import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.ranged.BowAmmoModifierHook;
import slimeknights.tconstruct.library.tools.capability.EntityModifierCapability;
import slimeknights.tconstruct.library.tools.capability.PersistentDataCapability;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.helper.ToolDamageUtil;
import slimeknights.tconstruct.library.tools.helper.ToolHarvestLogic;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/** A launcher tool item; damage and speed come from its ToolStack. */
public class ModifiableLauncherItem extends ProjectileWeaponItem implements IModifiable {
    private final ToolDefinition definition;

    /** A launcher of the definition. */
    public ModifiableLauncherItem(ToolDefinition definition) { this.definition = definition; }

    @Override
    public ToolDefinition getToolDefinition() { return definition; }

    /** getAllSupportedProjectiles */
    @Override
    public Predicate<ItemStack> m_6437_() { return ProjectileWeaponItem.f_43005_; }

    @Override
    public int getUseDuration(ItemStack stack) { return 72000; }

    /** getDestroySpeed */
    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return ToolHarvestLogic.getDestroySpeed(stack, state);
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return ToolHarvestLogic.isCorrectToolForDrops(stack, state);
    }

    @Override
    public int getDamage(ItemStack stack) { return ToolStack.from(stack).getDamage(); }

    @Override
    public void setDamage(ItemStack stack, int damage) { ToolStack.from(stack).setDamage(damage); }

    @Override
    public int getMaxDamage(ItemStack stack) {
        return ToolStack.from(stack).getStats().getInt(ToolStats.DURABILITY);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return ToolHarvestLogic.canPerformAction(stack, action);
    }

    /** onUseTick: charging needs nothing per tick. */
    @Override
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remaining) {
    }

    /** releaseUsing: a player fires one arrow (power = ticks x draw speed / 20, at most 1); the bow takes 1 damage. */
    @Override
    public void m_5551_(ItemStack bow, Level level, LivingEntity living, int timeLeft) {
        if (!(living instanceof Player player)) return;
        ToolStack tool = ToolStack.from(bow);
        if (tool.isBroken()) return;
        float power = Math.min(1f, (getUseDuration(bow) - timeLeft) * tool.getStats().get(ToolStats.DRAW_SPEED) / 20f);
        if (power < 0.1f) return;
        ItemStack ammo = BowAmmoModifierHook.consumeAmmo(tool, bow, living, player, m_6437_(), 1);
        if (ammo.m_41619_() && player.m_150110_().f_35937_) ammo = new ItemStack(Items.f_42412_);
        if (!(ammo.m_41720_() instanceof ArrowItem arrowItem)) return;
        AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
        // Inaccuracy is fixed at 1 and one arrow flies; Tinkers' Construct uses the accuracy stat
        // and fires extra arrows for multishot.
        arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0,
                power * 3f * tool.getStats().get(ToolStats.VELOCITY), 1f);
        arrow.m_36781_(arrow.m_36789_() + tool.getStats().get(ToolStats.PROJECTILE_DAMAGE));
        arrow.m_36762_(power >= 1f);
        if (player.m_150110_().f_35937_) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        EntityModifierCapability.getCapability(arrow).addModifiers(tool.getModifiers());
        for (ModifierEntry entry : tool.getModifiers().getModifiers()) {
            entry.getHook(ModifierHooks.PROJECTILE_LAUNCH).onProjectileLaunch(tool, entry, player, ammo, arrow, arrow,
                    PersistentDataCapability.getOrWarn(arrow), true);
        }
        // No shooting sound plays here, unlike in Tinkers' Construct.
        level.m_7967_(arrow);
        ToolDamageUtil.damageAnimated(tool, 1, living, living.m_7655_());
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}
