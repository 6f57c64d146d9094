/*
 * Builds tetra-facing item properties and attribute modifiers for a tool whose numbers come from a
 * TCon ToolStack. getProperties takes durability from TCon stats and an integrity base from
 * material tiers and averaged head and handle stats. It then adds each slot's proxy module
 * integrity and integrity usage, computed under that slot's thread-local context.
 * getAttributeModifiers takes one of two branches: ranged tools sum additive draw speed and
 * strength from installed module variants, and other tools turn TCon attack damage and speed into
 * additive modifiers. Both attribute branches return null rather than an empty map when nothing
 * applies.
 */
package net.zendabex.tctb.bridge;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.stats.IMaterialStats;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;
import slimeknights.tconstruct.library.tools.definition.module.material.ToolMaterialHook;
import slimeknights.tconstruct.library.tools.nbt.StatsNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.stats.HandleMaterialStats;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;

/**
 * Builds attributes and properties for hybrid tools.
 * Attributes are TCon-first with tetra overlay for module-installed slots only.
 */
@SuppressWarnings("null")
public class TConPropertyBuilder {

    /**
     * Returns a fresh default ItemProperties when the item yields no ToolStack.
     */
    public static ItemProperties getProperties(Item item, ItemStack stack) {
        ItemProperties props = new ItemProperties();
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) return props;

        props.durability = tool.getStats().getInt(ToolStats.DURABILITY);
        props.durabilityMultiplier = 1.0f;
        props.integrity = computeIntegrityBase(tool);
        // Integrity usage starts at zero, so its total is only what the slot modules contribute.
        props.integrityUsage = 0;

        String[] slotKeys = TConSlotMapping.getSlotKeys(stack, tool);
        for (String slotKey : slotKeys) {
            // Proxy modules include slot-name fallbacks for empty slots, so those count toward
            // integrity here. The ranged attribute branch, by contrast, skips slots with no stored
            // module.
            ItemModule module = TConModuleResolver.findProxyModule(slotKey, stack);
            if (module == null) continue;
            // The slot key is pushed around module.getProperties so code reading TConSlotContext
            // sees this slot. It is popped even if the call throws.
            ItemProperties modProps = TConSlotContext.withSlotContext(slotKey,
                    () -> module.getProperties(stack));
            if (modProps == null) continue;
            props.integrity += modProps.integrity;
            props.integrityUsage += modProps.integrityUsage;
        }

        return props;
    }

    @Nullable
    public static Multimap<Attribute, AttributeModifier> getAttributeModifiers(Item item, ItemStack stack) {
        ToolStack tool = TConToolData.getToolStack(item, stack);
        if (tool == null) return null;

        ArrayListMultimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();

        // Ranged tools return from inside this branch, so they never receive the attack modifiers
        // built further down.
        if (TConSlotMapping.isRanged(tool)) {
            float drawSpeed = 0, drawStrength = 0;
            for (String slotKey : TConSlotMapping.getSlotKeys(stack, tool)) {
                ItemModule module = TConModuleResolver.findProxyModule(slotKey, stack);
                if (module == null || !TConModuleData.hasModule(stack, slotKey)) continue;
                VariantData vd = TConModuleResolver.readVariant(stack, slotKey, module);
                if (vd == null || vd.attributes == null) continue;
                // Only ADDITION modifiers are summed; other operations in the variant are ignored.
                // Two installed modules with +0.5 and -0.2 draw speed produce a single modifier of
                // 0.3.
                for (AttributeModifier mod : vd.attributes.get(TetraAttributes.drawSpeed.get())) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) drawSpeed += mod.m_22218_();
                }
                for (AttributeModifier mod : vd.attributes.get(TetraAttributes.drawStrength.get())) {
                    if (mod.m_22217_() == AttributeModifier.Operation.ADDITION) drawStrength += mod.m_22218_();
                }
            }
            // A total of exactly zero adds no entry. The UUID is derived from a fixed string, so
            // every call produces the same id for this modifier.
            if (drawSpeed != 0) {
                result.put(TetraAttributes.drawSpeed.get(),
                        new AttributeModifier(UUID.nameUUIDFromBytes("tctb_draw_spd".getBytes()),
                                "tctb_bridge_draw_speed", drawSpeed, AttributeModifier.Operation.ADDITION));
            }
            if (drawStrength != 0) {
                result.put(TetraAttributes.drawStrength.get(),
                        new AttributeModifier(UUID.nameUUIDFromBytes("tctb_draw_str".getBytes()),
                                "tctb_bridge_draw_strength", drawStrength, AttributeModifier.Operation.ADDITION));
            }
            // Null, not an empty map, when neither draw total is non-zero.
            return result.isEmpty() ? null : result;
        }

        StatsNBT stats = tool.getStats();

        float atk = stats.get(ToolStats.ATTACK_DAMAGE);
        // Non-positive stats are left out. The damage goes in reduced by 1.0, so a TCon attack
        // damage of 7.0 becomes an additive 6.0.
        if (atk > 0) {
            result.put(Attributes.f_22281_, new AttributeModifier(
                    UUID.nameUUIDFromBytes("tctb_atk".getBytes()),
                    "tctb_bridge_attack", atk - 1.0, AttributeModifier.Operation.ADDITION));
        }

        float spd = stats.get(ToolStats.ATTACK_SPEED);
        // Speed goes in reduced by 4.0, so an attack speed of 1.6 becomes an additive -2.4.
        if (spd > 0) {
            result.put(Attributes.f_22283_, new AttributeModifier(
                    UUID.nameUUIDFromBytes("tctb_spd".getBytes()),
                    "tctb_bridge_speed", spd - 4.0, AttributeModifier.Operation.ADDITION));
        }

        return result.isEmpty() ? null : result;
    }

    /**
     * Result is a tier bonus, the highest material tier capped at 4, plus one rounded stat bonus
     * from averaged head stats and the averaged handle sum.
     */
    private static int computeIntegrityBase(ToolStack tool) {
        List<MaterialStatsId> statTypes = ToolMaterialHook.stats(tool.getDefinition());
        var materials = tool.getMaterials().getList();

        // Tier bonus (capped at 4)
        int maxTier = 0;
        for (var mat : materials) {
            // A material whose lookup or tier read throws is skipped and adds nothing to the tier.
            try {
                maxTier = Math.max(maxTier, mat.get().getTier());
            } catch (Exception e) {
            }
        }
        int tierBonus = Math.min(4, maxTier);

        // Material stat contributions using full precision (floats), round once at end
        if (!MaterialRegistry.isFullyLoaded()) return tierBonus;

        int headCount = 0;
        float headDurabilitySum = 0, headMiningSpeedSum = 0, headAttackDamageSum = 0;
        int handleCount = 0;
        float handleMultiplierSum = 0;

        // Stat types and materials are paired by position up to the shorter list. Only parts whose
        // stat id path is "head" or "handle" contribute, and an exception while reading one
        // material skips just that part.
        for (int i = 0; i < Math.min(statTypes.size(), materials.size()); i++) {
            MaterialStatsId statType = statTypes.get(i);
            var mat = materials.get(i);
            String path = statType.m_135815_();

            try {
                if ("head".equals(path)) {
                    Optional<? extends IMaterialStats> ms =
                            MaterialRegistry.getInstance().getMaterialStats(mat.get().getIdentifier(), HeadMaterialStats.ID);
                    if (ms.isPresent() && ms.get() instanceof HeadMaterialStats hms) {
                        headCount++;
                        headDurabilitySum += hms.durability();
                        headMiningSpeedSum += hms.miningSpeed();
                        headAttackDamageSum += hms.attack();
                    }
                } else if ("handle".equals(path)) {
                    Optional<? extends IMaterialStats> ms =
                            MaterialRegistry.getInstance().getMaterialStats(mat.get().getIdentifier(), HandleMaterialStats.ID);
                    if (ms.isPresent() && ms.get() instanceof HandleMaterialStats hms) {
                        handleCount++;
                        // All four handle values go into one running sum. A handle with 0.1, 0.05,
                        // 0 and -0.05 adds 0.1.
                        handleMultiplierSum += hms.durability();
                        handleMultiplierSum += hms.miningSpeed();
                        handleMultiplierSum += hms.meleeSpeed();
                        handleMultiplierSum += hms.attackDamage();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Without any head entry, handles are ignored and only the tier bonus is returned.
        if (headCount == 0) return tierBonus;

        float avgHeadDurability = headDurabilitySum / headCount;
        float avgHeadMiningSpeed = headMiningSpeedSum / headCount;
        float avgHeadAttackDamage = headAttackDamageSum / headCount;
        // With no handle entries the handle term is 0, which avoids a division by zero.
        float avgHandleMultiplier = handleCount > 0 ? handleMultiplierSum / handleCount : 0;

        // Single rounding at the end with full precision: 0.001 * durability gives fractional contribution
        float statSum = 0.001f * avgHeadDurability + avgHeadMiningSpeed + avgHeadAttackDamage + avgHandleMultiplier;
        // Example: average head durability 250, mining speed 6 and attack 2, plus handle average
        // 0.1, give 0.25 + 6 + 2 + 0.1 = 8.35, which rounds to 8. With a top tier of 3 the method
        // returns 11.
        int statBonus = Math.round(statSum);

        return tierBonus + statBonus;
    }

}
