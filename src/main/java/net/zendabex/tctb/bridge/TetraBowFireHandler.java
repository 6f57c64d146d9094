/*
 * Fires bridged Tinkers' Construct bows using Tetra stats. isBridged picks which stacks this
 * handler serves, and handleUseTick and handleRelease are its per-tick and release entry points.
 * Draw duration, strength and effect levels come from the stack through IModularItem, so every
 * method past isBridged casts the item and needs it to implement that interface. fire turns draw
 * progress into a velocity, consumes ammo through the TCon hook, and spawns one arrow per
 * multishot level. It then copies the tool's modifiers onto each arrow and runs their launch hooks
 * before damaging the tool once per arrow.
 */
package net.zendabex.tctb.bridge;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.ranged.BowAmmoModifierHook;
import slimeknights.tconstruct.library.tools.capability.EntityModifierCapability;
import slimeknights.tconstruct.library.tools.capability.PersistentDataCapability;
import slimeknights.tconstruct.library.tools.helper.ToolDamageUtil;
import slimeknights.tconstruct.library.tools.item.ranged.ModifiableBowItem;
import slimeknights.tconstruct.library.tools.nbt.ModDataNBT;
import slimeknights.tconstruct.library.tools.nbt.ModifierNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/**
 * Tetra-style bow firing logic for bridged TCon bows. Reads draw
 * attributes and effects through Tetra's IModularItem and calls
 * TCon's own modifier hooks on launched arrows.
 */
public class TetraBowFireHandler {

    /**
     * Scales how far draw strength above 6 raises velocity in getArrowVelocity.
     */
    private static final double VELOCITY_FACTOR = 0.125;
    /**
     * Used ticks are computed as this value minus the entity's m_21212_ result.
     */
    private static final int USE_DURATION = 72000;

    /**
     * The empty check comes first, then the bridge tag, then the bow class, so ToolStack.from is
     * reached only for non-empty, tagged ModifiableBowItem stacks.
     */
    public static boolean isBridged(ItemStack stack) {
        if (stack.m_41619_() || !TConBridgeTag.hasBridgeTag(stack)) return false;
        if (!(stack.m_41720_() instanceof ModifiableBowItem)) return false;
        return TConSlotMapping.isRanged(ToolStack.from(stack));
    }

    /**
     * releaseLatch is checked before overbowed, so a latched bow at full progress never reaches
     * the overdrawn branch in the same tick.
     */
    public static void handleUseTick(Level level, LivingEntity entity, ItemStack stack, int chargeRemaining) {
        var item = (IModularItem) stack.m_41720_();
        int overbowed = item.getEffectLevel(stack, ItemEffect.overbowed);
        if (item.getEffectLevel(stack, ItemEffect.releaseLatch) > 0
                && getProgress(stack, entity) >= 1) {
            entity.m_21253_();
        } else if (overbowed > 0 && isOverdrawn(entity, stack)) {
            entity.m_5810_();
            if (entity instanceof Player player) {
                player.m_36335_().m_41524_(stack.m_41720_(), 10);
            }
        }
    }

    /**
     * An overbowed bow held past its limit skips fire entirely and launches nothing.
     */
    public static void handleRelease(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        var item = (IModularItem) stack.m_41720_();
        if (item.getEffectLevel(stack, ItemEffect.overbowed) > 0 && isOverdrawn(entity, stack)) {
            entity.m_5810_();
            if (entity instanceof Player player) {
                player.m_36335_().m_41524_(stack.m_41720_(), 10);
            }
            return;
        }
        fire(stack, level, entity, timeLeft);
    }

    /**
     * Overbowed adds two ticks per level past the draw duration, e.g. level 3 with a 20-tick draw
     * gives limit 26, so 30 used ticks counts as overdrawn.
     */
    private static boolean isOverdrawn(LivingEntity entity, ItemStack stack) {
        var item = (IModularItem) stack.m_41720_();
        int overbowed = item.getEffectLevel(stack, ItemEffect.overbowed);
        int limit = overbowed * 2 + getDrawDuration(stack);
        int usedTicks = USE_DURATION - entity.m_21212_();
        return usedTicks > limit;
    }

    /**
     * Returns 0 unless the entity is non-null, m_21212_ is positive and the stack equals m_21211_.
     * The result can exceed 1 when the bow is held past its draw duration.
     */
    private static float getProgress(ItemStack stack, LivingEntity entity) {
        if (entity != null && entity.m_21212_() > 0
                && stack.equals(entity.m_21211_())) {
            int usedTicks = USE_DURATION - entity.m_21212_();
            return usedTicks * 1f / Math.max(1, getDrawDuration(stack));
        }
        return 0;
    }

    /**
     * Draw speed is read as seconds: speed 1.0 gives 20 ticks. The 0.05 floor and the outer max
     * keep the result at least 1, so getProgress never divides by zero.
     */
    private static int getDrawDuration(ItemStack stack) {
        var item = (IModularItem) stack.m_41720_();
        double speed = item.getAttributeValue(stack, TetraAttributes.drawSpeed.get());
        return Math.max(1, (int) (20.0 * Math.max(0.05, speed)));
    }

    private static float getDrawStrength(ItemStack stack) {
        var item = (IModularItem) stack.m_41720_();
        return (float) item.getAttributeValue(stack, TetraAttributes.drawStrength.get());
    }

    /**
     * Charge 20 gives (1+2)/3 = 1, and charge 10 gives (0.25+1)/3 ≈ 0.42. Strength 14 then
     * multiplies by 1+8×0.125 = 2, while strength below 6 never lowers it. Suspend at full charge
     * doubles the result instead of applying the velocity bonus.
     */
    private static float getArrowVelocity(int charge, float strength, float velocityBonus, boolean suspend) {
        float velocity = charge / 20f;
        velocity = (velocity * velocity + velocity * 2f) / 3f;
        velocity = Math.min(1f, velocity);
        velocity *= (float) Math.max(1.0, 1.0 + (strength - 6.0) * VELOCITY_FACTOR);
        if (suspend && charge >= 20) {
            velocity *= 2f;
        } else {
            velocity *= (1f + velocityBonus);
        }
        return velocity;
    }

    private static void fire(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;

        ToolStack tool = ToolStack.from(stack);
        if (tool.isBroken()) return;

        var item = (IModularItem) stack.m_41720_();

        // Progress is scaled to 20 regardless of draw duration, so 20 means a full draw. A
        // negative value returned by the Forge loose event cancels the shot.
        int drawProgress = Math.round(getProgress(stack, entity) * 20);
        drawProgress = ForgeEventFactory.onArrowLoose(stack, level, player, drawProgress, true);
        if (drawProgress < 0) return;

        float strength = getDrawStrength(stack);
        float velocityBonus = item.getEffectLevel(stack, ItemEffect.velocity) / 100f;
        boolean suspend = item.getEffectLevel(stack, ItemEffect.suspend) > 0;

        float arrowVelocity = getArrowVelocity(drawProgress, strength, velocityBonus, suspend);
        if (arrowVelocity <= 0.1f) return;

        int multishot = Math.max(1, item.getEffectLevel(stack, ItemEffect.multishot));
        float spread = item.getEffectEfficiency(stack, ItemEffect.spread);
        float focusReduction = item.getEffectEfficiency(stack, ItemEffect.focus);
        // Spread widens and focus narrows the inaccuracy, which is floored at 0.
        float inaccuracy = Math.max(0, 1f + spread - focusReduction);
        int piercing = item.getEffectLevel(stack, ItemEffect.piercing);

        // Ammo requested from TCon's hook is capped at 64 even for higher multishot levels.
        int desired = Math.min(multishot, 64);
        ItemStack ammo = BowAmmoModifierHook.consumeAmmo(tool, stack, entity, player,
                stack.m_41720_() instanceof ProjectileWeaponItem pwi
                        ? pwi.m_6437_() : ProjectileWeaponItem.f_43005_,
                desired);

        // Empty ammo aborts unless the f_35937_ ability flag is set, in which case a new stack of
        // Items.f_42412_ is used.
        if (ammo.m_41619_()) {
            if (!player.m_150110_().f_35937_) return;
            ammo = new ItemStack(Items.f_42412_);
        }

        if (ammo.m_41720_() instanceof ArrowItem arrowItem) {
            // With the flag set, the count is the desired amount; otherwise it is the returned
            // ammo count. Either way it is clamped between 1 and multishot.
            int count = Math.max(1, Math.min(multishot,
                    player.m_150110_().f_35937_ ? desired : ammo.m_41613_()));

            ModifierNBT modifiers = tool.getModifiers();
            float multishotSpread = item.getEffectEfficiency(stack, ItemEffect.multishot);
            float basePitch = player.m_146909_();
            float baseYaw = player.m_146908_();
            int primaryIndex = count / 2;

            for (int i = 0; i < count; i++) {
                AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
                // Arrows fan out evenly around the player's yaw, e.g. count 3 and spread 10 give
                // offsets −10, 0 and +10. primaryIndex 1 marks the middle arrow.
                float yaw = baseYaw - multishotSpread * (count - 1) / 2f + (multishotSpread * i);
                arrow.m_37251_(player, basePitch, yaw, 0, arrowVelocity * 3f, inaccuracy);

                if (drawProgress >= 20) {
                    arrow.m_36762_(true);
                }
                // Damage shifts by strength/3 − 2, leaving it unchanged at strength 6. It is
                // divided by velocity above 1, so velocity 2 halves it.
                arrow.m_36781_(arrow.m_36789_() - 2f + strength / 3f);
                if (arrowVelocity > 1) {
                    arrow.m_36781_(arrow.m_36789_() / arrowVelocity);
                }
                if (piercing > 0) {
                    arrow.m_36767_((byte) piercing);
                }
                if (suspend && drawProgress >= 20) {
                    arrow.m_20242_(true);
                }
                if (player.m_150110_().f_35937_) {
                    arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                }

                // Modifiers are attached and launch hooks run before the arrow is added to the
                // level. Only the primary arrow gets true for the hooks' last argument.
                EntityModifierCapability.getCapability(arrow).addModifiers(modifiers);
                ModDataNBT arrowData = PersistentDataCapability.getOrWarn(arrow);
                for (ModifierEntry entry : modifiers.getModifiers()) {
                    entry.getHook(ModifierHooks.PROJECTILE_LAUNCH)
                            .onProjectileLaunch(tool, entry, player, ammo, arrow, arrow, arrowData, i == primaryIndex);
                }

                level.m_7967_(arrow);
            }

            // The tool takes one damage per arrow actually spawned.
            ToolDamageUtil.damageAnimated(tool, count, entity, entity.m_7655_());

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 1f,
                    1f / (level.m_213780_().m_188501_() * 0.4f + 1.2f) + arrowVelocity * 0.5f);

            player.m_36246_(Stats.f_12982_.m_12902_(stack.m_41720_()));
        }
    }
}
