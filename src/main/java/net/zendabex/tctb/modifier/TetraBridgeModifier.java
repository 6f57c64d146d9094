/*
 * Turns data stored under the "tctb:tetra_bridge" key of a tool's persistent data into Tinkers'
 * Construct tool behaviour, and links hits and block breaks to Tetra. The stats hook adds bonus
 * values read from that compound, and the tool action hook answers from a nested "tools" compound
 * inside it. The melee-hit and block-break hooks pass the held stack to Tetra's effect and honing
 * code when its item is an IModularItem. All four hooks are built once in buildHooks and handed to
 * the superclass constructor, while getBridgeData is the reader shared by the stats and action
 * hooks.
 */
package net.zendabex.tctb.modifier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

import se.mickelus.tetra.effect.ItemEffectHandler;
import se.mickelus.tetra.items.modular.IModularItem;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierEntry;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.hook.behavior.ToolActionModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.build.ToolStatsModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.combat.MeleeHitModifierHook;
import slimeknights.tconstruct.library.modifiers.hook.mining.BlockBreakModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.context.ToolAttackContext;
import slimeknights.tconstruct.library.tools.nbt.IModDataView;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

public class TetraBridgeModifier extends Modifier {
    /**
     * Key of the bridge compound in the tool's persistent mod data, read through getBridgeData.
     */
    public static final ResourceLocation DATA_KEY = new ResourceLocation("tctb", "tetra_bridge");

    public TetraBridgeModifier() {
        super(buildHooks());
    }

    @Override
    public Component getDisplayName(int level) {
        // The level argument is ignored, so the name shown is the same at every level.
        return super.getDisplayName();
    }

    /**
     * Static because it must run before the instance exists, inside the constructor's super call.
     */
    private static ModuleHookMap buildHooks() {
        ModuleHookMap.Builder builder = ModuleHookMap.builder();

        // Tag type ids: 3 = int, 5 = float, 10 = compound
        builder.addHook((ToolStatsModifierHook) (context, modifier, statBuilder) -> {
            CompoundTag data = getBridgeData(context.getPersistentData());
            // Each stat is added only when its key is present with the expected tag type, so a
            // value stored with another type is skipped rather than read; durability alone expects
            // type 3.
            if (data.m_128425_("mining_speed", 5)) {
                ToolStats.MINING_SPEED.add(statBuilder, data.m_128457_("mining_speed"));
            }
            if (data.m_128425_("attack_damage", 5)) {
                ToolStats.ATTACK_DAMAGE.add(statBuilder, data.m_128457_("attack_damage"));
            }
            if (data.m_128425_("attack_speed", 5)) {
                ToolStats.ATTACK_SPEED.add(statBuilder, data.m_128457_("attack_speed"));
            }
            if (data.m_128425_("durability", 3)) {
                ToolStats.DURABILITY.add(statBuilder, data.m_128451_("durability"));
            }
            if (data.m_128425_("draw_speed", 5)) {
                ToolStats.DRAW_SPEED.add(statBuilder, data.m_128457_("draw_speed"));
            }
            if (data.m_128425_("velocity", 5)) {
                ToolStats.VELOCITY.add(statBuilder, data.m_128457_("velocity"));
            }
            if (data.m_128425_("projectile_damage", 5)) {
                ToolStats.PROJECTILE_DAMAGE.add(statBuilder, data.m_128457_("projectile_damage"));
            }
        }, ModifierHooks.TOOL_STATS);

        builder.addHook((ToolActionModifierHook) (tool, modifier, toolAction) -> {
            CompoundTag data = getBridgeData(tool.getPersistentData());
            // A tool whose bridge data has no "tools" compound gets no extra actions; otherwise
            // the answer comes from looking up the action's name in that compound.
            if (!data.m_128425_("tools", 10)) return false;
            return data.m_128469_("tools").m_128441_(toolAction.name());
        }, ModifierHooks.TOOL_ACTION);

        builder.addHook(new MeleeHitModifierHook() {
            @Override
            public void afterMeleeHit(@NotNull IToolStackView tool, @NotNull ModifierEntry modifier, @NotNull ToolAttackContext context, float damageDealt) {
                LivingEntity attacker = context.getAttacker();
                LivingEntity target = context.getLivingTarget();
                // Hits on non-living targets end here, since Tetra's hit effects take a
                // LivingEntity target.
                if (target == null) return;
                // The stack is taken from the hand named in the attack context, because Tetra's
                // handlers work on an ItemStack, not the tool view.
                ItemStack stack = attacker.m_21120_(context.getHand());
                if (stack.m_41619_()) return;
                if (stack.m_41720_() instanceof IModularItem modularItem) {
                    ItemEffectHandler.applyHitEffects(stack, target, attacker);
                    // Each qualifying hit adds one honing step.
                    modularItem.tickHoningProgression(attacker, stack, 1);
                }
            }
        }, ModifierHooks.MELEE_HIT);

        builder.addHook((BlockBreakModifierHook) (tool, modifier, context) -> {
            LivingEntity entity = context.getLiving();
            // Unlike the melee hook, the stack is fetched without using a hand from the context.
            ItemStack stack = entity.m_21205_();
            if (stack.m_41619_()) return;
            if (stack.m_41720_() instanceof IModularItem modularItem) {
                // Each block broken with a modular item adds one honing step.
                modularItem.tickHoningProgression(entity, stack, 1);
            }
        }, ModifierHooks.BLOCK_BREAK);

        return builder.build();
    }

    private static CompoundTag getBridgeData(IModDataView persData) {
        // Supplies the compound stored under DATA_KEY to the stats and action hooks.
        return persData.get(DATA_KEY, CompoundTag::m_128469_);
    }
}
