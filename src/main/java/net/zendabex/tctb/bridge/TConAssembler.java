/*
 * Writes Tetra module and improvement stats into a TConstruct tool stack. assembleHybrid tags the
 * stack and resolves its ToolStack. collectBridgeStats then makes two passes over the slot keys
 * into one BridgeStats: modules averaged per base slot key, then improvements whose stored level
 * matches. applyBridgeStats turns those totals into deltas against the tool's current stats, with
 * the previous bridge values subtracted first. It stores the deltas under TetraModifiers.BRIDGE_ID
 * in persistent data, rebuilds stats through that modifier and writes the tool back to the stack.
 * The Tetra identifier is refreshed on both the success path and the no-ToolStack path.
 */
package net.zendabex.tctb.bridge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.zendabex.tctb.mixin.ItemModuleMajorAccessorMixin;
import net.zendabex.tctb.modifier.TetraModifiers;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.ItemUpgradeRegistry;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/**
 * Assembles a TConstruct ToolStack with Tetra module data written directly into it.
 *
 * <p>The Tetra module and improvement contributions are accumulated into a single
 * set of stats, stored as bridge data in the tool's persistent data, and applied
 * through a single bridge modifier. The Tetra identifier is then refreshed.
 */
public class TConAssembler {

    /** Fraction of Tetra's bridge durability delta to make visible. */
    private static final float DURABILITY_SCALE = 0.3f;
    /** Cap on the bridge durability increase, relative to the tool's base durability. */
    private static final float DURABILITY_MAX_INCREASE_RATIO = 0.8f;

    /**
     * Hybrid assembly: mutate the actual TConstruct ToolStack.
     *
     * @param item     the tool's item
     * @param stack    the tool's ItemStack (mutated in place)
     * @param world    the world (optional)
     * @param severity unused
     */
    public static void assembleHybrid(Item item, ItemStack stack,
                                       @Nullable Level world, float severity) {
        // Mark the stack as bridged before anything else.
        TConBridgeTag.markBridgeTag(stack);

        // Clamp the damage to the current max damage.
        if (stack.m_41773_() > stack.m_41776_()) {
            stack.m_41721_(stack.m_41776_());
        }

        // Hide the enchantments tooltip section.
        stack.m_41784_().m_128405_("HideFlags", 1);

        // When no ToolStack resolves, the stack keeps the bridge tag and HideFlags written above
        // but gets no bridge stats; only the identifier is refreshed.
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) {
            IModularItem.updateIdentifier(stack);
            return;
        }

        // applyBridgeStats reads only the collected totals, so all Tetra data must be gathered
        // before any stat is touched.
        BridgeStats stats = collectBridgeStats(stack, tool);
        applyBridgeStats(stack, tool, stats);
    }

    /**
     * Running totals. The module* fields get per-group averaged values, the imp* fields get raw
     * sums, and miningSpeed holds the highest efficiency seen. durabilityMultiplier starts at 1
     * and adds each non-neutral multiplier's excess, so multipliers 1.5 and 0.8 give 1 + 0.5 − 0.2
     * = 1.3.
     */
    private static class BridgeStats {
        float moduleAtkDmg = 0f;
        float moduleAtkSpd = 0f;
        float moduleDmgMult = 0f;
        float moduleSpdMult = 0f;
        /**
         * Decides in applyBridgeStats whether attack speed is replaced by a module-based target or
         * the tool's own speed is kept.
         */
        boolean moduleHasSpeed = false;
        float impAtkDmg = 0f;
        float impAtkSpd = 0f;
        float impDmgMult = 0f;
        float impSpdMult = 0f;
        float miningSpeed = 0f;
        int durability = 0;
        float durabilityMultiplier = 1f;
        final Set<ToolAction> toolActions = new HashSet<>();
        float drawSpeed = 0f;
        float drawStrength = 0f;
        float velocityLevel = 0f;
    }

    /**
     * If ModuleRegistry.instance is null, the stats stay zeroed. The bridge data written
     * afterwards then has no damage, mining, durability, draw, velocity or projectile entries, and
     * speed stays the tool's own.
     */
    private static BridgeStats collectBridgeStats(ItemStack stack, ToolStack tool) {
        String[] slotKeys = TConSlotMapping.getSlotKeys(stack, tool);
        BridgeStats stats = new BridgeStats();

        if (ModuleRegistry.instance == null) {
            return stats;
        }

        collectModuleStats(stack, slotKeys, stats);
        collectImprovementStats(stack, slotKeys, stats);
        return stats;
    }

    private static void collectModuleStats(ItemStack stack, String[] slotKeys, BridgeStats stats) {
        // Group slot keys by base module identity.
        Map<String, List<String>> slotGroups = new LinkedHashMap<>();
        for (String slotKey : slotKeys) {
            slotGroups.computeIfAbsent(TConSlotContext.getBaseSlotKey(slotKey), k -> new ArrayList<>()).add(slotKey);
        }

        for (List<String> group : slotGroups.values()) {
            collectModuleGroup(stack, group, stats);
        }
    }

    /**
     * A slot counts only if a module is stored, a proxy module resolves and a variant is read. The
     * group's sums are averaged over the counted slots and scaled by 1 + (n − 1)/10. For example,
     * two slots with damage 4 and 2 sum to 6, average 3, and scale by 1.1 to add 3.3 to
     * moduleAtkDmg.
     */
    private static void collectModuleGroup(ItemStack stack, List<String> groupSlots, BridgeStats stats) {
        float groupAtkDmg = 0f;
        float groupFinalSpeed = 0f;
        float groupDmgMult = 0f;
        float groupSpdMult = 0f;
        int groupDurability = 0;
        int installedCount = 0;
        boolean groupHasSpeed = false;
        int speedCount = 0;

        for (String slotKey : groupSlots) {
            if (!TConModuleData.hasModule(stack, slotKey)) {
                continue;
            }

            ItemModule module = TConModuleResolver.findProxyModule(slotKey, stack);
            if (module == null) {
                continue;
            }

            VariantData vd = TConModuleResolver.readVariant(stack, slotKey, module);
            if (vd == null) {
                continue;
            }

            // Counted before checking attributes, so a variant with null attributes still dilutes
            // the group's damage and durability averages.
            installedCount++;

            if (vd.attributes != null) {
                float slotDmg = 0f;
                float slotSpdMod = 0f;
                float slotDmgMult = 0f;
                float slotSpdMult = 0f;
                boolean slotHasSpeed = false;

                for (AttributeModifier mod : vd.attributes.get(Attributes.f_22281_)) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        slotDmg += (float) mod.m_22218_();
                    } else if (mod.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                        slotDmgMult += (float) mod.m_22218_();
                    }
                }

                // Only slots whose variant has modifiers for f_22283_ enter the speed average, so
                // speedCount can be below installedCount.
                if (vd.attributes.containsKey(Attributes.f_22283_)) {
                    slotHasSpeed = true;
                    for (AttributeModifier mod : vd.attributes.get(Attributes.f_22283_)) {
                        if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                            slotSpdMod += (float) mod.m_22218_();
                        } else if (mod.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                            slotSpdMult += (float) mod.m_22218_();
                        }
                    }
                }

                groupAtkDmg += slotDmg;
                groupDmgMult += slotDmgMult;
                if (slotHasSpeed) {
                    speedCount++;
                    groupHasSpeed = true;
                    // Speed is averaged as an absolute 4 + modifier value and 4 is removed again
                    // later. Slots at −2.4 and −3.0 give 1.6 and 1.0, average 1.3, then 1.3 − 4 =
                    // −2.7, times 1.1 = −2.97.
                    groupFinalSpeed += 4.0f + slotSpdMod;
                    groupSpdMult += slotSpdMult;
                }
                // Draw speed, draw strength, velocity, tool actions and the durability multiplier
                // are added per slot straight into stats, without group averaging.
                for (AttributeModifier mod : vd.attributes.get(TetraAttributes.drawSpeed.get())) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        stats.drawSpeed += (float) mod.m_22218_();
                    }
                }
                for (AttributeModifier mod : vd.attributes.get(TetraAttributes.drawStrength.get())) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                        stats.drawStrength += (float) mod.m_22218_();
                    }
                }
            }

            if (vd.effects != null) {
                stats.velocityLevel += vd.effects.getLevel(ItemEffect.velocity);
            }

            if (vd.tools != null) {
                for (ToolAction ta : vd.tools.getValues()) {
                    float eff = vd.tools.getEfficiency(ta);
                    if (eff > stats.miningSpeed) {
                        stats.miningSpeed = eff;
                    }
                    stats.toolActions.add(ta);
                }
            }

            // Only positive durability counts; zero or negative values are ignored.
            if (vd.durability > 0) {
                groupDurability += vd.durability;
            }
            // Multipliers of exactly 1 or 0 are skipped, so neither changes the total.
            if (vd.durabilityMultiplier != 1.0f && vd.durabilityMultiplier != 0.0f) {
                stats.durabilityMultiplier += vd.durabilityMultiplier - 1.0f;
            }
        }

        if (installedCount > 0) {
            // Damage and durability scale by installedCount, speed by speedCount.
            float multiplier = 1.0f + Math.max(0, installedCount - 1) / 10.0f;
            stats.moduleAtkDmg += (groupAtkDmg / installedCount) * multiplier;
            stats.moduleDmgMult += (groupDmgMult / installedCount) * multiplier;
            if (groupHasSpeed) {
                stats.moduleHasSpeed = true;
                float speedMultiplier = 1.0f + Math.max(0, speedCount - 1) / 10.0f;
                float avgFinalSpeed = groupFinalSpeed / speedCount;
                stats.moduleAtkSpd += (avgFinalSpeed - 4.0f) * speedMultiplier;
                stats.moduleSpdMult += (groupSpdMult / speedCount) * speedMultiplier;
            }
            // Rounded per group. For example, 100 and 150 average 125, times 1.1 = 137.5, which
            // rounds to 138.
            stats.durability += Math.round((groupDurability / (float) installedCount) * multiplier);
        }
    }

    /**
     * Only ItemModuleMajor modules carry improvements, read through the accessor. An improvement
     * applies only when the stack's stored level for its key equals that entry's level, so among
     * entries sharing a key only the matching level contributes.
     */
    private static void collectImprovementStats(ItemStack stack, String[] slotKeys, BridgeStats stats) {
        for (String slotKey : slotKeys) {
            String moduleName = TConModuleData.getModuleKey(stack, slotKey);
            if (moduleName.isEmpty()) {
                continue;
            }

            ItemModule module = ItemUpgradeRegistry.instance.getModule(moduleName);
            if (!(module instanceof ItemModuleMajor major)) {
                continue;
            }

            ImprovementData[] allImps = ((ItemModuleMajorAccessorMixin) major).tctb$getImprovementsArray();
            if (allImps == null) {
                continue;
            }

            for (ImprovementData imp : allImps) {
                if (imp == null) {
                    continue;
                }
                if (TConModuleData.getImprovementLevel(stack, slotKey, imp.key) == imp.level) {
                    accumulateImprovement(imp, stats);
                }
            }
        }
    }

    /**
     * Improvements add straight into the totals with no averaging or group bonus. Their speed
     * modifiers count even when no module sets speed.
     */
    private static void accumulateImprovement(ImprovementData imp, BridgeStats stats) {
        if (imp.attributes != null) {
            for (AttributeModifier mod : imp.attributes.get(Attributes.f_22281_)) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    stats.impAtkDmg += (float) mod.m_22218_();
                } else if (mod.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                    stats.impDmgMult += (float) mod.m_22218_();
                }
            }
            for (AttributeModifier mod : imp.attributes.get(Attributes.f_22283_)) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    stats.impAtkSpd += (float) mod.m_22218_();
                } else if (mod.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                    stats.impSpdMult += (float) mod.m_22218_();
                }
            }
            for (AttributeModifier mod : imp.attributes.get(TetraAttributes.drawSpeed.get())) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    stats.drawSpeed += (float) mod.m_22218_();
                }
            }
            for (AttributeModifier mod : imp.attributes.get(TetraAttributes.drawStrength.get())) {
                if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) {
                    stats.drawStrength += (float) mod.m_22218_();
                }
            }
        }

        if (imp.effects != null) {
            stats.velocityLevel += imp.effects.getLevel(ItemEffect.velocity);
        }

        if (imp.tools != null) {
            for (ToolAction ta : imp.tools.getValues()) {
                float eff = imp.tools.getEfficiency(ta);
                if (eff > stats.miningSpeed) {
                    stats.miningSpeed = eff;
                }
                stats.toolActions.add(ta);
            }
        }

        if (imp.durability > 0) {
            stats.durability += imp.durability;
        }
        if (imp.durabilityMultiplier != 1.0f && imp.durabilityMultiplier != 0.0f) {
            stats.durabilityMultiplier += imp.durabilityMultiplier - 1.0f;
        }
    }

    private static void applyBridgeStats(ItemStack stack, ToolStack tool, BridgeStats stats) {
        CompoundTag oldBridge = TConToolData.readBridgeData(tool.getPersistentData());
        float oldSpd = 0f;
        int oldDur = 0;
        float oldMining = 0f;
        float oldDraw = 0f;
        float oldVel = 0f;
        float oldProj = 0f;
        // Without earlier bridge data every old value stays 0, so bases equal the current stats.
        if (oldBridge != null) {
            oldSpd = oldBridge.m_128457_("attack_speed");
            oldDur = oldBridge.m_128451_("durability");
            oldMining = oldBridge.m_128457_("mining_speed");
            oldDraw = oldBridge.m_128457_("draw_speed");
            oldVel = oldBridge.m_128457_("velocity");
            oldProj = oldBridge.m_128457_("projectile_damage");
        }

        // Non-positive multipliers are treated as 1 so the divisions below never divide by zero or
        // flip sign.
        float damageMult = tool.getMultipliers().get(ToolStats.ATTACK_DAMAGE);
        if (damageMult <= 0f) damageMult = 1f;
        float speedMult = tool.getMultipliers().get(ToolStats.ATTACK_SPEED);
        if (speedMult <= 0f) speedMult = 1f;
        float durabilityMult = tool.getMultipliers().get(ToolStats.DURABILITY);
        if (durabilityMult <= 0f) durabilityMult = 1f;
        float miningMult = tool.getMultipliers().get(ToolStats.MINING_SPEED);
        if (miningMult <= 0f) miningMult = 1f;

        // Base TCon stats: strip the multipliers and the previous bridge contribution.
        float tconSpeed = tool.getStats().get(ToolStats.ATTACK_SPEED) / speedMult - oldSpd;
        float tconMiningSpeed = tool.getStats().get(ToolStats.MINING_SPEED) / miningMult - oldMining;

        // The factor is floored at 0. moduleAtkDmg 3 and impAtkDmg 1 with multipliers 0.2 and 0.1
        // give a factor of 1.3 and a bonus of 5.2; a damageMult of 2 stores 2.6.
        float damageFactor = Math.max(0f, 1f + stats.moduleDmgMult + stats.impDmgMult);
        float tetraDamageBonus = (stats.moduleAtkDmg + stats.impAtkDmg) * damageFactor;
        float dmgDelta = tetraDamageBonus / damageMult;

        float speedFactor = Math.max(0f, 1f + stats.moduleSpdMult + stats.impSpdMult);
        float desiredSpeed;
        // With module speed the target is absolute. moduleAtkSpd −2.97 plus impAtkSpd 0.2 gives
        // 1.23 before speedFactor.
        if (stats.moduleHasSpeed) {
            desiredSpeed = (4.0f + stats.moduleAtkSpd + stats.impAtkSpd) * speedFactor;
        } else {
            // When no module sets speed, the tool's own speed, with its multiplier, is kept and only
            // improvement bonuses apply.
            desiredSpeed = (tconSpeed * speedMult + stats.impAtkSpd) * speedFactor;
        }
        // The 0.1 floor keeps the target speed positive.
        desiredSpeed = Math.max(0.1f, desiredSpeed);
        // With desired 1.23, speedMult 1 and tconSpeed 1.6, the delta is −0.37.
        float spdDelta = desiredSpeed / speedMult - tconSpeed;

        // stats.durability 300 with multiplier 1.3 and scale 0.3 gives 117.
        int durabilityDelta = Math.round(stats.durability * stats.durabilityMultiplier * DURABILITY_SCALE);
        // The base strips the previous bridge durability, scaled by the multiplier. The delta is
        // then capped at 0.8 × base: a base of 100 with durabilityMult 1 caps 117 to 80.
        int baseDurability = Math.max(0, tool.getStats().getInt(ToolStats.DURABILITY) - Math.round(oldDur * durabilityMult));
        float maxVisibleIncrease = baseDurability * DURABILITY_MAX_INCREASE_RATIO;
        if (durabilityDelta * durabilityMult > maxVisibleIncrease) {
            durabilityDelta = Math.max(0, Math.round(maxVisibleIncrease / durabilityMult));
        }

        // Mining speed is only ever raised; if Tetra's best efficiency is not above the current
        // speed, the delta is 0.
        float currentMiningSpeed = tconMiningSpeed * miningMult;
        float miningDelta = stats.miningSpeed > currentMiningSpeed
            ? (stats.miningSpeed - currentMiningSpeed) / miningMult
            : 0f;

        float drawMult = tool.getMultipliers().get(ToolStats.DRAW_SPEED);
        if (drawMult <= 0f) drawMult = 1f;
        float drawDelta = 0f;
        // The target is the reciprocal of summed draw speed, floored at 0.1, so a drawSpeed of 0.5
        // targets 2.
        if (stats.drawSpeed != 0f) {
            float baseDraw = tool.getStats().get(ToolStats.DRAW_SPEED) / drawMult - oldDraw;
            float desiredDraw = 1f / Math.max(0.1f, stats.drawSpeed);
            drawDelta = desiredDraw / drawMult - baseDraw;
        }

        float velMult = tool.getMultipliers().get(ToolStats.VELOCITY);
        if (velMult <= 0f) velMult = 1f;
        float velDelta = 0f;
        // The base is scaled by the velocity level as a percent: level 20 gives base × 1.2, so the
        // delta is base × 0.2.
        if (stats.velocityLevel != 0f) {
            float baseVel = tool.getStats().get(ToolStats.VELOCITY) / velMult - oldVel;
            float desiredVel = baseVel * (1.0f + stats.velocityLevel / 100.0f);
            velDelta = desiredVel - baseVel;
        }

        float projMult = tool.getMultipliers().get(ToolStats.PROJECTILE_DAMAGE);
        if (projMult <= 0f) projMult = 1f;
        float projDelta = 0f;
        // The target is 2 + drawStrength / 3, so a drawStrength of 6 targets 4.
        if (stats.drawStrength != 0f) {
            float baseProj = tool.getStats().get(ToolStats.PROJECTILE_DAMAGE) / projMult - oldProj;
            float desiredProj = 2.0f + stats.drawStrength / 3.0f;
            projDelta = desiredProj / projMult - baseProj;
        }

        // Deltas within 0.00001 of zero are left out; mining and durability are stored only when
        // positive. The "tools" compound maps each action name to true and is what
        // TConMiningBridge checks against block states.
        CompoundTag bridgeData = new CompoundTag();
        if (Math.abs(dmgDelta) > 0.00001f) bridgeData.m_128350_("attack_damage", dmgDelta);
        if (Math.abs(spdDelta) > 0.00001f) bridgeData.m_128350_("attack_speed", spdDelta);
        if (miningDelta > 0.00001f) bridgeData.m_128350_("mining_speed", miningDelta);
        if (durabilityDelta > 0) bridgeData.m_128405_("durability", durabilityDelta);
        if (Math.abs(drawDelta) > 0.00001f) bridgeData.m_128350_("draw_speed", drawDelta);
        if (Math.abs(velDelta) > 0.00001f) bridgeData.m_128350_("velocity", velDelta);
        if (Math.abs(projDelta) > 0.00001f) bridgeData.m_128350_("projectile_damage", projDelta);
        if (!stats.toolActions.isEmpty()) {
            CompoundTag toolsTag = new CompoundTag();
            for (ToolAction ta : stats.toolActions) {
                toolsTag.m_128379_(ta.name(), true);
            }
            bridgeData.m_128365_("tools", toolsTag);
        }

        // The bridge data is written before the modifier is added or stats are rebuilt, so the
        // recomputation sees the new values.
        tool.clearCache();
        tool.getPersistentData().put(TetraModifiers.BRIDGE_ID, bridgeData);
        if (tool.getUpgrades().getLevel(TetraModifiers.BRIDGE_ID) < 1) {
            tool.addModifier(TetraModifiers.BRIDGE_ID, 1);
        } else {
            tool.rebuildStats();
        }
        tool.clearCache();
        // Rebuilt durability may be lower; damage at or above the new maximum is clamped to newMax
        // − 1, or 0.
        int newMax = tool.getStats().getInt(ToolStats.DURABILITY);
        int currentDamage = tool.getDamage();
        if (currentDamage >= newMax) {
            tool.setDamage(Math.max(0, newMax - 1));
        }
        // The identifier is refreshed after the tool is written back, so it reflects the final
        // tag.
        tool.updateStack(stack, false);

        // Refresh the Tetra identifier.
        IModularItem.updateIdentifier(stack);
    }
}
