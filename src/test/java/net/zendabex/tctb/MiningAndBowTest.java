/*
 * Checks bridged TCon items in two roles: mining with tool actions stored in the bridge data, and
 * bow use where Tetra's draw, multishot, latch and overbowed effects take over once the bow has
 * been assembled. bow adds the COUNTER modifier, installs modules in the three bow slots and
 * optionally assembles. draw puts the stack in a fresh player's hand and ticks its use, and
 * release stops use and collects the arrows. COUNTER appends each launch's primary flag to the
 * shared launches list, which bow clears and tests clear again between shots.
 */
package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.zendabex.tctb.modifier.TetraModifiers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.modifiers.Modifier;
import slimeknights.tconstruct.library.modifiers.ModifierHooks;
import slimeknights.tconstruct.library.modifiers.ModifierId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.modifiers.hook.ranged.ProjectileLaunchModifierHook;
import slimeknights.tconstruct.library.module.ModuleHookMap;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/** Mining through bridged tool actions; drawing and releasing a bridged TCon bow. */
class MiningAndBowTest {
    /**
     * Tagged as mineable with a pickaxe, so a bridged pickaxe_dig action is effective on it.
     */
    static final BlockState STONE = new BlockState("stone", "minecraft:mineable/pickaxe");
    static final ModifierId COUNTER = new ModifierId(new ResourceLocation("tctbtest", "launch_counter"));
    /**
     * Shared across tests and filled by the COUNTER hook; it has to be cleared before each count.
     */
    static final List<Boolean> launches = new ArrayList<>();
    /** Stave: draw speed 0.5, strength 6, one bow effect per variant. */
    static final ItemModuleMajor STAVE = new ItemModuleMajor("t_stave", "bow/stave", null, stave("plain", null),
            stave("multi", new EffectData().setLevel(ItemEffect.multishot, 3).setEfficiency(ItemEffect.multishot, 10)),
            stave("latch", new EffectData().setLevel(ItemEffect.releaseLatch, 1)),
            stave("over", new EffectData().setLevel(ItemEffect.overbowed, 1)));
    /**
     * The riser adds draw strength 3, so an assembled bow draws with 6 + 3 = 9.
     */
    static final ItemModuleMajor RISER = new ItemModuleMajor("t_riser", "bow/riser", null,
            variant("oak", TetraAttributes.drawStrength.get(), 3));
    static final ItemModule STRING = new ItemModule("t_string", "bow/string",
            variant("silk", TetraAttributes.drawSpeed.get(), 0.5));

    @BeforeAll
    static void setUp() throws Exception {
        TestWorld.loadMod();
        // The hook records only the primary flag of each launch, one entry per projectile.
        new ModifierManager.ModifierRegistrationEvent().registerStatic(COUNTER, new Modifier(ModuleHookMap.builder()
                .addHook((ProjectileLaunchModifierHook) (t, m, s, a, p, arrow, d, primary) -> launches.add(primary),
                        ModifierHooks.PROJECTILE_LAUNCH).build()));
        List.of(STAVE, RISER, STRING).forEach(ModuleRegistry.instance::register);
    }

    static VariantData stave(String key, EffectData effects) {
        VariantData v = variant(key, TetraAttributes.drawSpeed.get(), 0.5);
        // addAttribute returns the variant, so effects is set on it in the same statement; plain
        // passes null and has no effect.
        v.addAttribute(TetraAttributes.drawStrength.get(), 6, Operation.ADDITION).effects = effects;
        return v;
    }

    static VariantData variant(String key, Attribute attribute, double amount) {
        return new VariantData(key).addAttribute(attribute, amount, Operation.ADDITION);
    }

    /** The tool with the bridge modifier and bridge data {tools: {pickaxe_dig}, mining_speed}. */
    static ItemStack pickBridged(Item item, float miningBonus) {
        ItemStack stack = TestWorld.stack(item);
        ToolStack tool = ToolStack.from(stack);
        tool.addModifier(TetraModifiers.BRIDGE_ID, 1);
        CompoundTag data = new CompoundTag(), tools = new CompoundTag();
        tools.m_128379_("pickaxe_dig", true);
        data.m_128365_("tools", tools);
        data.m_128350_("mining_speed", miningBonus);
        tool.getPersistentData().put(TetraModifiers.BRIDGE_ID, data);
        tool.rebuildStats();
        return stack;
    }

    /** A TCon bow with modules in its three slots, assembled by Tetra if asked. */
    static ItemStack bow(String stave, boolean assemble) {
        ItemStack stack = TestWorld.stack(TestWorld.BOW);
        ToolStack.from(stack).addModifier(COUNTER, 1);
        STAVE.addModule(stack, stave, null);
        RISER.addModule(stack, "oak", null);
        STRING.addModule(stack, "silk", null);
        // Only an assembled bow uses Tetra's shot; with assemble false the bow stays on TCon's own
        // shot.
        if (assemble) ((IModularItem) stack.m_41720_()).assemble(stack, new Level(), 0);
        // Cleared last so each test starts counting from an empty list.
        launches.clear();
        return stack;
    }

    /** A player drawing the bow for some ticks. */
    static Player draw(ItemStack bow, int arrows, boolean creative, int ticks) {
        Player player = new Player(new Level());
        // The creative parameter goes into the player's ability field; the multishot test relies
        // on it to fire with no ammo.
        player.m_150110_().f_35937_ = creative;
        // Ammo is added only for a positive count, so zero leaves the inventory empty.
        if (arrows > 0) player.getInventory().add(new ItemStack(Items.f_42412_, arrows));
        player.setItemInHand(InteractionHand.MAIN_HAND, bow);
        player.startUsingItem(InteractionHand.MAIN_HAND);
        // Each updatingUsingItem call advances the draw by one tick.
        for (int i = 0; i < ticks; i++) player.updatingUsingItem();
        return player;
    }

    static List<AbstractArrow> release(Player player) {
        player.m_21253_();
        // Every entity in the player's level is cast to AbstractArrow, so the level is expected to
        // hold nothing but arrows.
        return player.level().getEntities().stream().map(AbstractArrow.class::cast).toList();
    }

    @Test
    void bridgedPickaxeActionMinesStoneOnlyWhereEffective() {
        // the sword's own definition gives 1 and false on stone
        ItemStack sword = pickBridged(TestWorld.SWORD, 0);
        // With a bonus of 0, the bridged pickaxe action gives the sword speed 6 and makes it
        // correct for drops on stone.
        assertEquals(6f, sword.getDestroySpeed(STONE));
        assertTrue(sword.isCorrectToolForDrops(STONE));
        // never below 1, and the bow (launcher mixin) is bridged the same way
        assertEquals(1f, pickBridged(TestWorld.SWORD, -5.5f).getDestroySpeed(STONE));
        assertTrue(pickBridged(TestWorld.BOW, 0).isCorrectToolForDrops(STONE));
        // no bridged action is effective: the original answers stay
        BlockState dirt = new BlockState("dirt", "minecraft:mineable/shovel");
        assertEquals(1f, sword.getDestroySpeed(dirt));
        assertFalse(sword.isCorrectToolForDrops(dirt));
        // A block with no mineable tag still counts as correct for drops.
        assertTrue(sword.isCorrectToolForDrops(new BlockState("flower")));
    }

    @Test
    void fullDrawFiresOneTetraArrow() {
        ItemStack bow = bow("plain", true);
        // 20 ticks is treated as a full draw, which is why the arrow is a critical one.
        Player player = draw(bow, 5, false, 20);
        List<AbstractArrow> arrows = release(player);
        assertEquals(1, arrows.size());
        AbstractArrow arrow = arrows.get(0);
        assertTrue(arrow.isCritArrow());
        // strength 6 + 3 = 9: velocity x1.375, damage 9 / 3 / 1.375
        assertEquals(4.125f, arrow.getVelocity(), 1e-5);
        assertEquals(1f, arrow.getInaccuracy()); // no spread or focus: a vanilla bow's
        // 9 / 3 / 1.375 = 3 / 1.375, about 2.18.
        assertEquals(3 / 1.375, arrow.m_36789_(), 1e-5);
        // One shot leaves a value of 1 on the bow and takes one of the five arrows.
        assertEquals(1, bow.m_41773_());
        assertEquals(4, player.getInventory().items.get(0).m_41613_());
        assertEquals(List.of(SoundEvents.f_11687_), player.level().getPlayedSounds());
        assertEquals(1, player.getStatCount(Stats.f_12982_.m_12902_(TestWorld.BOW)));
    }

    @Test
    void multishotFiresByAmmoFannedWithOnePrimaryLaunch() {
        ItemStack bow = bow("multi", true);
        List<AbstractArrow> two = release(draw(bow, 2, false, 20));
        // Level 3 would give three arrows but only two are in the inventory, so two are fired,
        // fanned 10 degrees apart at -5 and 5; only one launch is reported as primary.
        assertEquals(List.of(-5f, 5f), two.stream().map(AbstractArrow::m_146908_).toList());
        assertEquals(List.of(false, true), launches);
        assertEquals(2, bow.m_41773_());

        launches.clear();
        // In creative with no ammo all three arrows fire, at -10, 0 and 10, and the bow's value
        // stays at 2.
        List<AbstractArrow> three = release(draw(bow, 0, true, 20));
        assertEquals(List.of(-10f, 0f, 10f), three.stream().map(AbstractArrow::m_146908_).toList());
        assertEquals(List.of(false, true, false), launches);
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, three.get(0).f_36705_);
        assertEquals(2, bow.m_41773_());

        // Without ammo outside creative nothing fires and the value on the bow is unchanged.
        assertTrue(release(draw(bow, 0, false, 20)).isEmpty());
        assertEquals(2, bow.m_41773_());
    }

    @Test
    void releaseLatchFiresAtFullDrawByItself() {
        // Drawn past full for 30 ticks, the latch releases by itself, so the player is no longer
        // using the item and the arrow is already in the level.
        Player player = draw(bow("latch", true), 5, false, 30);
        assertFalse(player.isUsingItem());
        List<AbstractArrow> arrows = release(player);
        assertEquals(1, arrows.size());
        assertTrue(arrows.get(0).isCritArrow());
    }

    @Test
    void overbowedCancelsPastItsLimitWithCooldown() {
        // limit: 20 draw ticks + 2 per level
        ItemStack bow = bow("over", true);
        // 22 ticks is the last allowed draw for level 1, so it still fires.
        assertEquals(1, release(draw(bow, 5, false, 22)).size());

        // At 23 ticks the draw is cancelled: no arrow and a cooldown of 10 on the bow item.
        Player late = draw(bow, 5, false, 23);
        assertTrue(release(late).isEmpty());
        assertEquals(10, late.m_36335_().getCooldown(TestWorld.BOW));

        // Held for 30 ticks, the use stops on its own once past the limit, with the same cooldown.
        Player held = draw(bow, 5, false, 30);
        assertFalse(held.isUsingItem());
        assertEquals(10, held.m_36335_().getCooldown(TestWorld.BOW));
        assertTrue(release(held).isEmpty());
    }

    @Test
    void unbridgedBowKeepsTConShot() {
        // The multi stave is installed but the bow is not assembled, so only one arrow comes out.
        List<AbstractArrow> arrows = release(draw(bow("multi", false), 5, false, 20));
        // A multishot bow without the bridge: one arrow, TCon's own shot.
        assertEquals(1, arrows.size());
    }
}
