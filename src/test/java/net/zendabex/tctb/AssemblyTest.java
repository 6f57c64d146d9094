/*
 * Drives Tetra's workbench against TCon tools and checks how crafted modules and improvements turn
 * into TCon stats, bridge data and damage. Each craft call builds a fresh WorkbenchTile, sets the
 * target, slot and schematic, crafts as the shared PLAYER and returns the target. Tests therefore
 * chain crafts by feeding each result into the next call. setUp registers every module the
 * schematics name once, before any test, because basic looks modules up in ModuleRegistry by key.
 * Results are read back through stat for TCon stats and bridge for the compound the bridge
 * modifier keeps.
 */
package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolActions;
import net.zendabex.tctb.bridge.TConSlotBridge;
import net.zendabex.tctb.modifier.TetraBridgeModifier;
import net.zendabex.tctb.modifier.TetraModifiers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.blocks.workbench.gui.WorkbenchScreen;
import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.ToolData;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.module.schematic.BasicSchematic;
import se.mickelus.tetra.module.schematic.ConfigSchematic;
import se.mickelus.tetra.module.schematic.UpgradeSchematic;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;
import slimeknights.tconstruct.library.tools.item.ranged.ModifiableBowItem;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.stat.IToolStat;
import slimeknights.tconstruct.library.tools.stat.ToolStats;

/** Assembly into TCon stats after a workbench craft, and the craft damage and preview of a slot. */
class AssemblyTest {
    /** A sword with three blades (slots sword/blade, sword/blade#1, sword/blade#2, sword/hilt), attack speed x2. */
    static final ModifiableItem BLADES = new ModifiableItem(new ToolDefinition(new ResourceLocation("tconstruct:blades"),
            List.of(TestWorld.BROAD_BLADE, TestWorld.BROAD_BLADE, TestWorld.BROAD_BLADE, TestWorld.HANDLE), Map.of(),
            Map.of(ToolStats.ATTACK_SPEED, 2f), Set.of()));
    /** A bow with velocity x2. */
    static final ModifiableBowItem LONGBOW = new ModifiableBowItem(new ToolDefinition(new ResourceLocation("tconstruct:longbow"),
            List.of(TestWorld.LIMB, TestWorld.GRIP, TestWorld.STRING), Map.of(), Map.of(ToolStats.VELOCITY, 2f), Set.of()));
    /**
     * LEVEL and PLAYER are shared by every craft and by the preview screen, and no test resets
     * them.
     */
    static final Level LEVEL = new Level();
    static final Player PLAYER = new Player(LEVEL);

    /**
     * Runs once for the class, so the modules registered here stay in ModuleRegistry for every
     * test; basic fails to find a slot for any module that was not registered.
     */
    @BeforeAll
    static void setUp() throws Exception {
        TestWorld.loadMod();
        // basic and heavy both add 4 to f_22281_ and differ only in durability (200 against 1000),
        // so swapping one for the other isolates the durability rule; the third head variant,
        // light, sets no durability at all.
        VariantData basic = v("basic", Attributes.f_22281_, 4);
        basic.durability = 200;
        // Gives the head a PICKAXE_DIG efficiency of 4, which is what appears under pickaxe_dig in
        // the bridge tools compound.
        basic.tools = new ToolData().set(ToolActions.PICKAXE_DIG, 4f);
        VariantData heavy = v("heavy", Attributes.f_22281_, 4);
        heavy.durability = 1000;
        // The keen improvement at level 1 adds 1 to f_22281_ and 0.4 to f_22283_ and raises
        // pickaxe efficiency to 9; the test expects damage 6 to 7, speed 2 to 2.4 and mining speed
        // 6 to 9 after it is applied.
        ImprovementData keen = new ImprovementData("keen", 1);
        keen.addAttribute(Attributes.f_22281_, 1, Operation.ADDITION).addAttribute(Attributes.f_22283_, 0.4, Operation.ADDITION);
        keen.tools = new ToolData().set(ToolActions.PICKAXE_DIG, 9f);
        reg("pick_head", "single/head", new ImprovementData[] {keen}, basic, heavy, v("light", Attributes.f_22281_, 4));
        // The handle subtracts 2 from f_22283_ and adds AXE_DIG at 3, so a pickaxe with head and
        // handle ends up listing two tool actions.
        VariantData handle = v("basic", Attributes.f_22283_, -2);
        handle.tools = new ToolData().set(ToolActions.AXE_DIG, 3f);
        reg("pick_handle", "single/handle", null, handle);
        // Three blade variants worth 2, 4 and 6 so that filling all three blade slots gives a
        // plain average of (2 + 4 + 6) / 3 = 4.
        reg("blade", "sword/blade", null, v("b2", Attributes.f_22281_, 2), v("b4", Attributes.f_22281_, 4),
                v("b6", Attributes.f_22281_, 6));
        // The stave adds draw speed 0.8 and draw strength 6 and carries the velocity effect at
        // level 20; the bow test derives draw speed, velocity and projectile damage from these
        // three numbers.
        VariantData stave = v("basic", TetraAttributes.drawSpeed.get(), 0.8).addAttribute(TetraAttributes.drawStrength.get(), 6, Operation.ADDITION);
        stave.effects = new EffectData().setLevel(ItemEffect.velocity, 20);
        reg("stave", "bow/stave", null, stave);
    }

    @Test
    void craftedModulesAndImprovementsBecomeTConStats() {
        // First craft installs the basic head on a plain pickaxe stack; later crafts take the
        // returned stack, so the order of these steps matters.
        ItemStack stack = craft(TestWorld.stack(TestWorld.PICKAXE), "single/head", basic("pick_head", "basic"));
        assertEquals(6f, stat(stack, ToolStats.ATTACK_DAMAGE), 1e-4);
        assertEquals(310, ToolStack.from(stack).getStats().getInt(ToolStats.DURABILITY)); // 250 + 200 x 0.3
        stack = craft(stack, "single/handle", basic("pick_handle", "basic"));
        assertEquals(2f, stat(stack, ToolStats.ATTACK_SPEED), 1e-4); // 4 - 2
        assertEquals(6f, stat(stack, ToolStats.MINING_SPEED), 1e-4); // best efficiency 4 neither lowers nor adds
        // The ConfigSchematic applies keen at level 1 to single/head, which only works because the
        // previous crafts already placed pick_head there.
        stack = craft(stack, "single/head", new ConfigSchematic("keen", new String[] {"single/head"}, "pick_head", "keen", 1, false));
        assertEquals(7f, stat(stack, ToolStats.ATTACK_DAMAGE), 1e-4);
        assertEquals(2.4f, stat(stack, ToolStats.ATTACK_SPEED), 1e-4);
        assertEquals(9f, stat(stack, ToolStats.MINING_SPEED), 1e-4);
        // One key per tool action granted by the installed modules: pickaxe_dig from the head and
        // axe_dig from the handle.
        assertEquals(Set.of("pickaxe_dig", "axe_dig"), bridge(stack).m_128469_("tools").m_128431_());
        assertTrue(stack.m_41783_().m_128471_("tctb_bridged"));
        assertEquals(1, stack.m_41783_().m_128451_("HideFlags"));

        // The stats compound is captured, assemble is then called a second time outside the
        // workbench, and the stats must come out equal while the bridge modifier stays at level 1,
        // so reassembling does not stack bonuses.
        CompoundTag stats = stack.m_41783_().m_128469_("tic_stats").m_6426_();
        ((IModularItem) stack.m_41720_()).assemble(stack, LEVEL, 0);
        assertEquals(stats, stack.m_41783_().m_128469_("tic_stats"));
        assertEquals(1, ToolStack.from(stack).getUpgrades().getLevel(TetraModifiers.BRIDGE_ID));
    }

    @Test
    void repeatedSlotsAverageWithTenPercentPerExtraModule() {
        // Each repeated blade slot, the base key and its #1 and #2 copies, receives a different
        // variant.
        ItemStack stack = craft(TestWorld.stack(BLADES), "sword/blade", basic("blade", "b2"));
        stack = craft(stack, "sword/blade#1", basic("blade", "b4"));
        stack = craft(stack, "sword/blade#2", basic("blade", "b6"));
        // The blade average 4 is raised by 10% for each of the two extra modules: 4 x 1.2 = 4.8,
        // added on top of 2.
        assertEquals(2f + 4.8f, stat(stack, ToolStats.ATTACK_DAMAGE), 1e-4);
        assertEquals(2f, stat(stack, ToolStats.ATTACK_SPEED), 1e-4); // no blade sets speed: 1 x 2 is kept
    }

    @Test
    void durabilityIsCappedAndDamagePastTheNewMaxIsPulledBack() {
        // The head is crafted first so that the later head swaps change an already-bridged tool.
        ItemStack stack = craft(TestWorld.stack(TestWorld.PICKAXE), "single/head", basic("pick_head", "basic"));
        stack.m_41721_(300);
        stack = craft(stack, "single/head", basic("pick_head", "heavy"));
        // Traced as 250 + min(1000 x 0.3, 0.8 x 250) = 250 + 200.
        assertEquals(450, stack.m_41776_()); // 1000 x 0.3 capped at 80% of 250
        stack = craft(stack, "single/head", basic("pick_head", "light"));
        // light sets no durability, so the maximum falls back to 250 and the 300 set before is now
        // past it; the test expects it pulled to 249, one below the new maximum.
        assertEquals(250, stack.m_41776_());
        assertEquals(249, stack.m_41773_());
    }

    @Test
    void bowModulesSetDrawVelocityAndProjectileDamage() {
        ItemStack stack = craft(TestWorld.stack(LONGBOW), "bow/stave", basic("stave", "basic"));
        assertEquals(1.25f, stat(stack, ToolStats.DRAW_SPEED), 1e-4); // 1 / 0.8
        assertEquals(4.8f, stat(stack, ToolStats.VELOCITY), 1e-4); // 2 x 2 x 1.2
        assertEquals(4f, stat(stack, ToolStats.PROJECTILE_DAMAGE), 1e-4); // 2 + 6 / 3
    }

    @Test
    void craftKeepsTConDamageButWearsOtherStacksAsTetraDoes() {
        // A TCon pickaxe with a recorded value of 50 before the head is swapped.
        ItemStack pick = craft(TestWorld.stack(TestWorld.PICKAXE), "single/head", basic("pick_head", "basic"));
        pick.m_41721_(50);
        pick = craft(pick, "single/head", basic("pick_head", "light")); // severity 0.5: Tetra would add 16
        // The TCon tool keeps exactly 50 after the craft, so no workbench wear is added to it.
        assertEquals(50, pick.m_41773_());
        // A plain item, not a TCon tool, with a fixed maximum of 100, used to show the ordinary
        // wear path still applies.
        ItemStack other = new ItemStack(new Item() {
            @Override
            public int getMaxDamage(ItemStack s) {
                return 100;
            }
        });
        other.m_41721_(10);
        // The schematic lists no slots, so isApplicableForSlot is overridden to accept the
        // arbitrary slot "any"; otherwise the craft would not apply.
        UpgradeSchematic rework = new ConfigSchematic("rework", new String[0], "none", "x", 10, false) {
            @Override
            public boolean isApplicableForSlot(String slot, ItemStack target) {
                return true;
            }
        };
        assertEquals(20, craft(other, "any", rework).m_41773_()); // a plain stack: 10 + severity 1 x 100 / 10
    }

    @Test
    void previewOfATConToolIsAssembledInThePreviewedSlot() {
        ItemStack target = craft(TestWorld.stack(BLADES), "sword/blade", basic("blade", "b2"));
        // A one-element array lets the anonymous schematic record the slot context seen from
        // inside applyUpgrade.
        String[] seen = new String[1];
        UpgradeSchematic schematic = new BasicSchematic("rec", new String[] {"sword/blade"}, "blade", "b6") {
            @Override
            public ItemStack applyUpgrade(ItemStack stack, ItemStack[] materials, boolean consume, String slot, Player player) {
                seen[0] = TConSlotBridge.getSlotContext();
                return super.applyUpgrade(stack, materials, consume, slot, player);
            }
        };
        // The preview targets sword/blade#2 while the schematic itself only names sword/blade, so
        // the check is that the previewed repeat slot is the one used.
        ItemStack preview = new WorkbenchScreen(PLAYER)
                .buildPreviewStack(schematic, target, "sword/blade#2", new ItemStack[0]);
        // During the upgrade the slot context is the previewed slot, and once the preview returns
        // the context is cleared again.
        assertEquals("sword/blade#2", seen[0]);
        assertNull(TConSlotBridge.getSlotContext());
        assertTrue(bridge(preview).m_128441_("attack_damage"));
        assertEquals(2f + 4.4f, stat(preview, ToolStats.ATTACK_DAMAGE), 1e-4); // (2 + 6) / 2 x 1.1
        // The original target still reads 2 + 2 = 4 from its single b2 blade, so building the
        // preview did not change it.
        assertEquals(4f, stat(target, ToolStats.ATTACK_DAMAGE), 1e-4);
    }

    /**
     * A new tile per call keeps no workbench state between crafts; only the returned stack carries
     * over, and target, slot and schematic must all be set before craft runs.
     */
    private static ItemStack craft(ItemStack target, String slot, UpgradeSchematic schematic) {
        WorkbenchTile tile = new WorkbenchTile(LEVEL);
        tile.setTargetItemStack(target);
        tile.setCurrentSlot(slot);
        tile.setCurrentSchematic(schematic);
        tile.craft(PLAYER);
        return tile.getTargetItemStack();
    }

    /**
     * The schematic key is module/variant and its only slot is the one the registered module
     * declares, so the module must be registered before this is called.
     */
    private static BasicSchematic basic(String module, String variant) {
        String slot = ModuleRegistry.instance.getModule(module).getSlot();
        return new BasicSchematic(module + "/" + variant, new String[] {slot}, module, variant);
    }

    /**
     * Every attribute in these tests is added with Operation.ADDITION.
     */
    private static VariantData v(String key, Attribute attribute, double amount) {
        return new VariantData(key).addAttribute(attribute, amount, Operation.ADDITION);
    }

    /**
     * imps may be null for modules that offer no improvements.
     */
    private static void reg(String key, String slot, ImprovementData[] imps, VariantData... variants) {
        ModuleRegistry.instance.register(new ItemModuleMajor(key, slot, imps, variants));
    }

    private static float stat(ItemStack stack, IToolStat<Float> stat) {
        return ToolStack.from(stack).getStats().get(stat);
    }

    private static CompoundTag bridge(ItemStack stack) {
        // Reads the compound stored under TetraBridgeModifier.DATA_KEY in the tool's persistent
        // data.
        return ToolStack.from(stack).getPersistentData().get(TetraBridgeModifier.DATA_KEY, CompoundTag::m_128469_);
    }
}
