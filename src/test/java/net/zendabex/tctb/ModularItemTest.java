/*
 * Queries TCon tool items through Tetra's IModularItem interface and checks slot keys and names,
 * modules per slot, properties, attribute modifiers and effects. The static block adjusts the
 * strong variant, registers STEEL and every test module, and sets a single slot translation before
 * any test runs. tool builds items from bare ToolDefinitions, and quad creates the six-part QUAD
 * with iron in every part. install wraps addModule in TConSlotBridge.withSlotContext so a module
 * lands in the named slot, as a workbench craft would; this matters where repeated slots share a
 * base key.
 */
package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.item.ItemStack;
import net.zendabex.tctb.bridge.TConSlotBridge;

import org.junit.jupiter.api.Test;

import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.*;
import se.mickelus.tetra.module.data.*;
import se.mickelus.tetra.properties.TetraAttributes;

import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.part.IToolPart;
import slimeknights.tconstruct.library.tools.stat.*;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;

/** Tetra asks a TCon tool item, as an IModularItem, for slots, modules, properties and effects. */
class ModularItemTest {
    /**
     * Registered in the static block, and used as the only material of the one-part HAMMER.
     */
    static final MaterialId STEEL = new MaterialId("test:steel");
    /** One head, no handle: TCon attack 5 + 2 = 7, speed 1.6. */
    static final ModifiableItem HAMMER = tool("hammer", Map.of(ToolStats.ATTACK_DAMAGE, 5f, ToolStats.ATTACK_SPEED, 1.6f),
            TestWorld.PICK_HEAD);
    /** Four heads: two left/right pairs. */
    static final ModifiableItem QUAD = tool("quad", Map.of(), TestWorld.PICK_HEAD, TestWorld.PICK_HEAD,
            TestWorld.PICK_HEAD, TestWorld.PICK_HEAD, TestWorld.HANDLE, TestWorld.BINDING);

    /**
     * The basic variant carries piercing 5 and the sharp improvement carries bleeding 2, so the
     * effects test can tell a variant's effects from an improvement's.
     */
    static final ItemModuleMajor HEAD = new ItemModuleMajor("test/head", "single/head",
            new ImprovementData[] {effects(new ImprovementData("sharp", 1), ItemEffect.bleeding, 2)},
            effects(new VariantData("basic"), ItemEffect.piercing, 5), new VariantData("strong"));
    static final ItemModuleMajor HANDLE = new ItemModuleMajor("test/handle", "single/handle", null,
            effects(new VariantData("oak"), ItemEffect.bleeding, 1));
    static final ItemModule BINDING = new ItemModule("test/binding", "single/binding",
            effects(new VariantData("wire"), ItemEffect.multishot, 1));
    /**
     * LEFT and RIGHT have no variants; install and the module reports only look at which slot
     * holds them.
     */
    static final ItemModuleMajor LEFT = new ItemModuleMajor("test/left", "double/head_left", null);
    static final ItemModuleMajor RIGHT = new ItemModuleMajor("test/right", "double/head_right", null);
    /**
     * One additive and one multiply-base draw speed entry plus additive strength 2; the test
     * expects only the additive 0.5 to count.
     */
    static final ItemModuleMajor STAVE = new ItemModuleMajor("test/stave", "bow/stave", null,
            new VariantData("yew").addAttribute(TetraAttributes.drawSpeed.get(), 0.5, Operation.ADDITION)
                    .addAttribute(TetraAttributes.drawSpeed.get(), 9, Operation.MULTIPLY_BASE)
                    .addAttribute(TetraAttributes.drawStrength.get(), 2, Operation.ADDITION));
    static final ItemModuleMajor STRING = new ItemModuleMajor("test/string", "bow/string", null,
            new VariantData("silk").addAttribute(TetraAttributes.drawStrength.get(), 7, Operation.ADDITION));

    static {
        // strong gets integrity 3 and usage 2, read back after install as 12 + 3 = 15 and 2.
        VariantData strong = HEAD.getVariantData("strong");
        strong.integrity = 3;
        strong.integrityUsage = 2;
        MaterialRegistry.getInstance().register(STEEL, 3, new HeadMaterialStats(500, 6f, 3, 2f));
        for (ItemModule m : new ItemModule[] {HEAD, HANDLE, BINDING, LEFT, RIGHT, STAVE, STRING}) {
            ModuleRegistry.instance.register(m);
        }
        // Only the left-head slot is translated, so every other slot name comes back as its raw
        // translation key.
        I18n.setTranslation("tetra.slot.double/head_left", "Left head");
    }

    private static ModifiableItem tool(String name, Map<IToolStat<?>, Float> base, IToolPart... parts) {
        return new ModifiableItem(new ToolDefinition(new ResourceLocation("test", name), List.of(parts), base,
                Map.of(), Set.of()));
    }

    private static <T extends VariantData> T effects(T data, ItemEffect effect, int level) {
        data.effects = new EffectData().setLevel(effect, level);
        return data;
    }

    private static ItemStack quad() {
        // Six parts, so six copies of IRON, one material for each part.
        return ToolStack.createTool(QUAD, Collections.nCopies(6, TestWorld.IRON));
    }

    private static IModularItem modular(ItemStack stack) {
        return (IModularItem) stack.m_41720_();
    }

    /** Installs as the workbench does: addModule inside the slot context. */
    private static void install(ItemStack stack, String slot, ItemModule module, String variant) {
        // The callback must return a value, so null is returned after addModule.
        TConSlotBridge.withSlotContext(slot, () -> {
            module.addModule(stack, variant, null);
            return null;
        });
    }

    @Test
    void slotKeysAndNamesFollowTheSlotMapping() {
        // Pairs by index: entry 2i holds the major keys and 2i + 1 the minor keys of stacks[i];
        // the second pair of heads in QUAD gets a #1 suffix on both keys.
        String[][] expected = {{"sword/blade", "sword/hilt"}, {}, {"single/head", "single/handle"}, {"single/binding"},
            {"double/head_left", "double/head_right", "single/head", "double/handle"}, {},
            {"double/head_left", "double/head_right", "double/head_left#1", "double/head_right#1", "double/handle"},
            {"double/binding"}, {"bow/stave", "bow/string"}, {"bow/riser"}};
        ItemStack[] stacks = {TestWorld.stack(TestWorld.SWORD), TestWorld.stack(TestWorld.PICKAXE),
            TestWorld.stack(TestWorld.TRIPLE), quad(), TestWorld.stack(TestWorld.BOW)};
        for (int i = 0; i < stacks.length; i++) {
            assertArrayEquals(expected[2 * i], modular(stacks[i]).getMajorModuleKeys(stacks[i]));
            assertArrayEquals(expected[2 * i + 1], modular(stacks[i]).getMinorModuleKeys(stacks[i]));
        }
        ItemStack quad = stacks[3];
        // The translated name repeats for both left heads, and the untranslated slots show their
        // keys.
        assertArrayEquals(new String[] {"Left head", "tetra.slot.double/head_right", "Left head",
            "tetra.slot.double/head_right", "tetra.slot.double/handle"}, modular(quad).getMajorModuleNames(quad));
        assertArrayEquals(new String[] {"tetra.slot.double/binding"}, modular(quad).getMinorModuleNames(quad));
    }

    @Test
    void modulesAreReportedPerSlot() {
        ItemStack stack = quad();
        IModularItem item = modular(stack);
        // Both left-head slots are filled and both right-head slots stay empty.
        install(stack, "double/head_left", LEFT, "");
        install(stack, "double/head_left#1", LEFT, "");

        assertEquals(LEFT, item.getModuleFromSlot(stack, "double/head_left#1"));
        assertNull(item.getModuleFromSlot(stack, "double/head_right"));
        // Empty slots are reported as null at their own positions, so the array keeps one entry
        // per major slot.
        assertArrayEquals(new ItemModuleMajor[] {LEFT, null, LEFT, null, null}, item.getMajorModules(stack));
        assertArrayEquals(new ItemModule[] {null}, item.getMinorModules(stack));
        // RIGHT proxies both empty right-head slots, listed once; installed LEFT once per slot.
        assertEquals(List.of(LEFT, RIGHT, LEFT), List.copyOf(item.getAllModules(stack)));
    }

    @Test
    void propertiesAndAttributesComeFromTConStatsAndInstalledModules() {
        ItemStack hammer = ToolStack.createTool(HAMMER, List.of(STEEL));
        IModularItem item = modular(hammer);
        // The durability 500 comes from STEEL's head stats on the one-part hammer.
        assertEquals(500, item.getProperties(hammer).durability);
        assertEquals(12, item.getProperties(hammer).integrity); // 3 + round(0.5 + 6 + 2)
        install(hammer, "single/head", HEAD, "strong");
        ItemProperties props = item.getProperties(hammer);
        // 12 before the install plus the strong variant's integrity 3.
        assertEquals(15, props.integrity);
        assertEquals(2, props.integrityUsage);
        // Pickaxe: tier 2 + round(0.25 + 6 + 2 + handle 1+1+1+1) = 14.
        ItemStack pick = TestWorld.stack(TestWorld.PICKAXE);
        assertEquals(14, modular(pick).getProperties(pick).integrity);

        var mods = item.getAttributeModifiers(hammer);
        assertEquals(6.0, mods.get(Attributes.f_22281_).iterator().next().m_22218_(), 1e-5);
        assertEquals(-2.4, mods.get(Attributes.f_22283_).iterator().next().m_22218_(), 1e-5);

        ItemStack bow = TestWorld.stack(TestWorld.BOW);
        IModularItem bowItem = modular(bow);
        // A bow with no module installed reports null instead of an empty map.
        assertNull(bowItem.getAttributeModifiers(bow));
        install(bow, "bow/stave", STAVE, "yew");
        // Only ADDITION amounts of installed modules count; the empty bow/string slot does not.
        assertEquals(0.5, bowItem.getAttributeValue(bow, TetraAttributes.drawSpeed.get()), 1e-5);
        assertEquals(2.0, bowItem.getAttributeValue(bow, TetraAttributes.drawStrength.get()), 1e-5);
        // No module here touches f_22283_, so no entry exists for it.
        assertFalse(bowItem.getAttributeModifiers(bow).containsKey(Attributes.f_22283_));
    }

    @Test
    void effectsMergeInstalledModulesAndEmptyMajorSlotImprovements() {
        ItemStack stack = TestWorld.stack(TestWorld.PICKAXE);
        IModularItem item = modular(stack);
        // No module and no improvement yet, so there is no effect data at all.
        assertNull(item.getEffectData(stack));

        install(stack, "single/handle", HANDLE, "oak");
        // The improvement is added to the head slot while it holds no module.
        ItemModuleMajor.addImprovement(stack, "single/head", "sharp", 1);
        // Handle bleeding 1 + empty head's improvement 2; not the head's variant nor the empty binding.
        assertEquals(3, item.getEffectLevel(stack, ItemEffect.bleeding));
        assertEquals(0, item.getEffectLevel(stack, ItemEffect.piercing));
        assertEquals(0, item.getEffectLevel(stack, ItemEffect.multishot));
    }

    @Test
    void emptyStackAnswersEmpty() {
        IModularItem item = (IModularItem) TestWorld.PICKAXE;
        // Every query on ItemStack.EMPTY gives an empty array, an empty collection or null instead
        // of throwing.
        assertEquals(0, item.getMajorModuleKeys(ItemStack.EMPTY).length);
        assertEquals(0, item.getMinorModuleNames(ItemStack.EMPTY).length);
        assertTrue(item.getAllModules(ItemStack.EMPTY).isEmpty());
        assertNull(item.getAttributeModifiers(ItemStack.EMPTY));
    }
}
