/*
 * Tests the bridge modifier and the bridged TCon item directly, without the workbench. bridged
 * adds the modifier, stores a hand-written bridge compound and rebuilds stats, so each test
 * controls exactly the data the modifier reads. The tests then check stat bonuses by value and by
 * NBT type, granted tool actions, melee and block-break hooks with Tetra effects and honing, hone
 * base, honing progress on empty stacks, and clamping of negative values. load registers a test
 * material and a module carrying bleeding once, before any test runs.
 */
package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.modifier.TetraModifiers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.effect.ItemEffectHandler;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.VariantData;

import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.tools.helper.ToolAttackUtil;
import slimeknights.tconstruct.library.tools.helper.ToolHarvestLogic;
import slimeknights.tconstruct.library.tools.nbt.StatsNBT;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.IToolStat;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;

/** The bridge modifier and the bridged item answering TCon's and Tetra's calls. */
class BridgeModifierTest {
    static final MaterialId DIAMOND = new MaterialId("tctb_test:diamond");
    /**
     * A sword/blade module whose only variant, bleed, carries bleeding at level 2; the melee test
     * adds it to a sword by hand.
     */
    static final ItemModule BLEED_BLADE = new ItemModule("tctb_test/bleed_blade", "sword/blade",
            withBleeding(new VariantData("bleed")));

    @BeforeAll
    static void load() throws Exception {
        TestWorld.loadMod();
        // Registered before any test so ToolStack.createTool can build a pickaxe headed with
        // DIAMOND.
        MaterialRegistry.getInstance().register(DIAMOND, 3, new HeadMaterialStats(500, 8f, 3, 3f));
        ModuleRegistry.instance.register(BLEED_BLADE);
    }

    private static VariantData withBleeding(VariantData variant) {
        variant.effects = new EffectData().setLevel(ItemEffect.bleeding, 2);
        return variant;
    }

    /** A tool with the bridge modifier and the given bridge data (as TConAssembler stores it), rebuilt. */
    private static ItemStack bridged(ItemStack stack, CompoundTag data) {
        // The modifier is added, the data is stored, and only then are stats rebuilt, so the
        // rebuild sees both; with null data no compound is stored, which gives a baseline.
        ToolStack tool = ToolStack.from(stack);
        tool.addModifier(TetraModifiers.BRIDGE_ID, 1);
        if (data != null) tool.getPersistentData().put(TetraModifiers.BRIDGE_ID, data);
        tool.rebuildStats();
        return stack;
    }

    private static int honing(ItemStack stack) {
        return TConSlotBridge.getHoningProgress(stack.m_41720_(), stack);
    }

    @Test
    void bridgeDataOfTheRightTypeRaisesEachStat() {
        // The baseline carries the modifier but no data, so any difference afterwards comes from
        // the data alone.
        StatsNBT before = ToolStack.from(bridged(TestWorld.stack(TestWorld.PICKAXE), null)).getStats();
        CompoundTag data = new CompoundTag();
        data.m_128350_("mining_speed", 1.5f);
        data.m_128350_("attack_damage", 2f);
        data.m_128350_("attack_speed", 0.25f);
        // durability is written as an int and every other key as a float; the following test swaps
        // these types to show the type is checked.
        data.m_128405_("durability", 50);
        data.m_128350_("draw_speed", 0.5f);
        data.m_128350_("velocity", 0.25f);
        data.m_128350_("projectile_damage", 1.5f);
        StatsNBT after = ToolStack.from(bridged(TestWorld.stack(TestWorld.PICKAXE), data)).getStats();

        List<IToolStat<Float>> stats = List.of(ToolStats.MINING_SPEED, ToolStats.ATTACK_DAMAGE, ToolStats.ATTACK_SPEED,
                ToolStats.DURABILITY, ToolStats.DRAW_SPEED, ToolStats.VELOCITY, ToolStats.PROJECTILE_DAMAGE);
        // Matched by index to stats: each stat must rise by exactly the value written for it.
        float[] added = {1.5f, 2f, 0.25f, 50f, 0.5f, 0.25f, 1.5f};
        for (int i = 0; i < stats.size(); i++) {
            // The stat's name is the failure message, so a failing stat is identified.
            assertEquals(before.get(stats.get(i)) + added[i], after.get(stats.get(i)), 1e-4, stats.get(i).getName());
        }
    }

    @Test
    void bridgeDataOfTheWrongTypeAddsNothing() {
        StatsNBT before = ToolStack.from(bridged(TestWorld.stack(TestWorld.PICKAXE), null)).getStats();
        CompoundTag data = new CompoundTag();
        for (String key : List.of("mining_speed", "attack_damage", "attack_speed", "draw_speed", "velocity",
                "projectile_damage")) {
            // Float stats written as ints, and durability below as a float, so every key has the
            // wrong type and none of them may count.
            data.m_128405_(key, 3);
        }
        data.m_128350_("durability", 50f);
        StatsNBT after = ToolStack.from(bridged(TestWorld.stack(TestWorld.PICKAXE), data)).getStats();

        // Every TCon stat is compared as an int, and none may differ from the baseline.
        for (IToolStat<?> stat : ToolStats.ALL) {
            assertEquals(before.getInt(stat), after.getInt(stat), stat.getName());
        }
    }

    @Test
    void grantsExactlyTheToolActionsListedInBridgeData() {
        ToolAction axe = ToolAction.get("axe_dig");
        ToolAction shovel = ToolAction.get("shovel_dig");
        // Only axe_dig is listed under tools, so shovel_dig must stay unavailable.
        CompoundTag tools = new CompoundTag();
        tools.m_128379_("axe_dig", true);
        CompoundTag data = new CompoundTag();
        data.m_128365_("tools", tools);
        ItemStack stack = bridged(TestWorld.stack(TestWorld.SWORD), data);
        assertTrue(stack.canPerformAction(axe));
        assertFalse(stack.canPerformAction(shovel));

        // A compound with stat keys but no tools key grants no actions at all.
        CompoundTag noTools = new CompoundTag();
        noTools.m_128350_("attack_damage", 1f);
        ItemStack plain = bridged(TestWorld.stack(TestWorld.SWORD), noTools);
        assertFalse(plain.canPerformAction(axe));
    }

    @Test
    void meleeHitOnLivingTargetAppliesTetraEffectsAndHones() {
        ItemStack stack = bridged(TestWorld.stack(TestWorld.SWORD), new CompoundTag());
        // Installs the bleed variant directly on the bridged sword, without the workbench.
        BLEED_BLADE.addModule(stack, "bleed", null);
        Level level = new Level();
        LivingEntity attacker = new LivingEntity(level);
        attacker.setItemInHand(InteractionHand.MAIN_HAND, stack);

        // A plain Entity that is not living: the attack still succeeds but gives neither honing
        // progress nor bleeding.
        Entity block = new Entity(level);
        assertTrue(ToolAttackUtil.attackEntity(stack, attacker, InteractionHand.MAIN_HAND, block));
        assertEquals(0, honing(stack));
        assertFalse(block.getPersistentData().m_128441_(ItemEffectHandler.BLEEDING_KEY));

        LivingEntity target = new LivingEntity(level);
        assertTrue(ToolAttackUtil.attackEntity(stack, attacker, InteractionHand.MAIN_HAND, target));
        // The living target gets the variant's bleeding level 2, and the stack gains one point of
        // honing per living hit.
        assertEquals(2, target.getPersistentData().m_128451_(ItemEffectHandler.BLEEDING_KEY));
        assertEquals(1, honing(stack));
    }

    @Test
    void blockBreakHonesTheMainHandStack() {
        ItemStack stack = bridged(TestWorld.stack(TestWorld.PICKAXE), new CompoundTag());
        LivingEntity miner = new LivingEntity(new Level());
        miner.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockState stone = new BlockState("minecraft:stone", "minecraft:mineable/pickaxe");
        // Two breaks with the stack held in the main hand should give 2 honing progress.
        ToolHarvestLogic.afterBlockBreak(stack, miner, stone);
        ToolHarvestLogic.afterBlockBreak(stack, miner, stone);
        assertEquals(2, honing(stack));
    }

    @Test
    void honeBaseFollowsHarvestTier() {
        // Expected hone bases: 300 for a pickaxe with a DIAMOND head, 10 for the bow, 100 for a
        // stack of count 0.
        ItemStack diamond = ToolStack.createTool(TestWorld.PICKAXE, List.of(DIAMOND, TestWorld.IRON, TestWorld.IRON));
        assertEquals(300, ((IModularItem) diamond.m_41720_()).getHoneBase(diamond));
        ItemStack bow = TestWorld.stack(TestWorld.BOW);
        assertEquals(10, ((IModularItem) bow.m_41720_()).getHoneBase(bow));
        ItemStack empty = new ItemStack(TestWorld.PICKAXE, 0);
        assertEquals(100, ((IModularItem) TestWorld.PICKAXE).getHoneBase(empty));
    }

    @Test
    void onlyTConToolsGainHoningProgress() {
        IModularItem item = (IModularItem) TestWorld.PICKAXE;
        LivingEntity holder = new LivingEntity(new Level());
        ItemStack stack = TestWorld.stack(TestWorld.PICKAXE);
        // Ticking with an amount of 3 adds exactly 3 progress on a normal TCon stack.
        item.tickHoningProgression(holder, stack, 3);
        assertEquals(3, honing(stack));

        // A count-0 stack neither gains progress nor gets a tag created by the tick.
        ItemStack empty = new ItemStack(TestWorld.PICKAXE, 0);
        item.tickHoningProgression(holder, empty, 3);
        assertFalse(item.canGainHoneProgress(empty));
        assertFalse(empty.m_41782_());
    }

    @Test
    void negativeDamageIsClampedToZero() {
        ItemStack stack = TestWorld.stack(TestWorld.PICKAXE);
        stack.m_41721_(10);
        assertEquals(10, stack.m_41773_());
        // A negative value passed here reads back as 0 rather than -5.
        stack.m_41721_(-5);
        assertEquals(0, stack.m_41773_());
    }
}
