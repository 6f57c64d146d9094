/*
 * Checks that Tetra module data can be kept per indexed slot ("slot#N") on TCon tools by running
 * Tetra calls inside the bridge's slot context. The static initializer fills the global module and
 * schematic registries once, before any test runs. Each test then builds fresh stacks with
 * stack(QUAD) and install(). The slot context is global state, so most tests also assert that it
 * is back to null afterwards; a context left behind would change the reads of later tests.
 */
package net.zendabex.tctb;

import static net.zendabex.tctb.TestWorld.*;
import static net.zendabex.tctb.bridge.TConSlotBridge.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.blocks.workbench.gui.*;
import se.mickelus.tetra.module.*;
import se.mickelus.tetra.module.data.*;
import se.mickelus.tetra.module.schematic.*;

import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;

/** Storage of indexed slots ("slot#N"), schematics on them, the workbench slot context. */
class SlotStorageTest {
    /**
     * Indexed slot names are the base name plus "#N", and the tests rely on that exact spelling.
     */
    static final String LEFT = "double/head_left", LEFT1 = LEFT + "#1", BIND1 = "double/binding#1";
    /** Slots double/head_left, _right, _left#1, _right#1, double/handle, double/binding, double/binding#1. */
    static final ModifiableItem QUAD = new ModifiableItem(new ToolDefinition(new ResourceLocation("tconstruct:quad"),
            List.of(PICK_HEAD, PICK_HEAD, PICK_HEAD, PICK_HEAD, HANDLE, BINDING, BINDING), Map.of(), Map.of(), Set.of()));
    /**
     * HEAD's improvement list holds these very instances, so reads can be compared with assertSame
     * as well as by equality.
     */
    static final ImprovementData SHARP1 = new ImprovementData("sharp", 1), SHARP2 = new ImprovementData("sharp", 2);
    /**
     * HEAD declares only LEFT as its slot. The tests expect an empty slot to read as "iron", the
     * first variant.
     */
    static final ItemModuleMajor HEAD = new ItemModuleMajor("pick", LEFT, new ImprovementData[] {SHARP1, SHARP2},
            new VariantData("iron"), new VariantData("gold"), new VariantData("copper"));
    /**
     * A minor module on the base binding slot, used to check that removal on an indexed minor slot
     * also clears improvements stored there.
     */
    static final ItemModule BIND = new ItemModule("bind", "double/binding", new VariantData("wrap"));
    /**
     * Both schematics name only LEFT; the tests check that they also reach LEFT's indexed slots on
     * TCon tools.
     */
    static final UpgradeSchematic BASIC = new BasicSchematic("basic", new String[] {LEFT}, "pick", "gold"),
            CONFIG = new ConfigSchematic("sharp", new String[] {LEFT}, "pick", "sharp", 1, false);
    /**
     * Holds the slot context the probe schematic saw while its requirements were checked.
     */
    static String seenSlot;

    static {
        // The registries are global, so every test sees all five registrations. The order matters:
        // lookups return BASIC and CONFIG before the probe.
        ModuleRegistry.instance.register(HEAD);
        ModuleRegistry.instance.register(BIND);
        SchematicRegistry.register(BASIC);
        SchematicRegistry.register(CONFIG);
        // The probe always passes, so it counts among the three previews. It records the context
        // to show that lookups for an indexed slot set it during requirement checks.
        SchematicRegistry.register(new BasicSchematic("probe", new String[] {LEFT}, "pick", "iron") {
            @Override
            public boolean meetsRequirements(CraftingContext context) {
                seenSlot = getSlotContext();
                return true;
            }
        });
    }

    /**
     * The module and the improvement are both written under the given slot. The same stack is
     * returned, so calls can be chained.
     */
    static ItemStack install(ItemStack stack, String slot, String variant, int sharp) {
        return withSlotContext(slot, () -> {
            HEAD.addModule(stack, variant, null);
            HEAD.addImprovement(stack, "sharp", sharp);
            return stack;
        });
    }

    /** gold + sharp 1 in double/head_left, copper + sharp 2 in double/head_left#1. */
    static ItemStack both() {
        // The inner call fills the base slot first; the outer call writes LEFT1 on that same
        // stack.
        return install(install(stack(QUAD), LEFT, "gold", 1), LEFT1, "copper", 2);
    }

    /**
     * With no expected values this asserts an empty array. Order counts, because arrays are
     * compared element by element.
     */
    static void imps(ImprovementData[] actual, ImprovementData... expected) {
        assertArrayEquals(expected, actual);
    }

    @Test
    void indexedSlotIsWrittenAndReadOnItsOwn() {
        ItemStack stack = install(stack(QUAD), LEFT1, "gold", 2);
        CompoundTag tag = stack.m_41783_();
        assertEquals("pick", tag.m_128461_(LEFT1));
        assertEquals(2, tag.m_128451_(LEFT1 + ":sharp"));
        assertFalse(tag.m_128441_(LEFT) || tag.m_128441_(LEFT + ":sharp") || tag.m_128441_("pick_material"));
        // Inside LEFT1's context the reads see only LEFT1's data. LEFT, still empty, gives the
        // "iron" default and no improvements.
        assertEquals("gold", withSlotContext(LEFT1, () -> HEAD.getVariantData(stack)).key);
        imps(withSlotContext(LEFT1, () -> HEAD.getImprovements(stack)), SHARP2);
        assertEquals("iron", withSlotContext(LEFT, () -> HEAD.getVariantData(stack)).key);
        imps(withSlotContext(LEFT, () -> HEAD.getImprovements(stack)));
        // Without a context the empty base slot is passed over, so LEFT1's gold and sharp 2 are
        // read.
        assertEquals("gold", HEAD.getVariantData(stack).key);
        imps(HEAD.getImprovements(stack), SHARP2);
        assertSame(SHARP2, HEAD.getImprovement(stack, "sharp"));
    }

    @Test
    void readsWithoutContextTakeBaseSlotFirstThenOnlyUpToSlot8() {
        ItemStack both = both();
        // When the base slot is filled it wins over #1: gold with sharp 1, not copper with sharp
        // 2.
        assertEquals("gold", HEAD.getVariantData(both).key);
        assertEquals(1, HEAD.getImprovementLevel(both, "sharp"));

        // "#9" lies beyond the range scanned without a context, so reads find nothing and the
        // level comes back as -1. Once "#8" is filled it is found.
        ItemStack far = install(stack(QUAD), LEFT + "#9", "gold", 1);
        assertEquals("iron", HEAD.getVariantData(far).key);
        imps(HEAD.getImprovements(far));
        assertEquals(-1, HEAD.getImprovementLevel(far, "sharp"));
        install(far, LEFT + "#8", "copper", 2);
        assertEquals("copper", HEAD.getVariantData(far).key);
        imps(HEAD.getImprovements(far), SHARP2);
    }

    @Test
    void removingFromIndexedSlotClearsOnlyThatSlotAndGivesNoSalvage() {
        ItemStack stack = both();
        CompoundTag tag = stack.m_41783_();
        // Both removals return no salvage. The test expects the first call to keep LEFT1's stored
        // sharp level and the second call to clear it.
        assertEquals(0, withSlotContext(LEFT1, () -> HEAD.removeModule(stack, true)).length);
        assertFalse(tag.m_128441_(LEFT1) || tag.m_128441_(LEFT1 + "_material"));
        assertEquals(2, tag.m_128451_(LEFT1 + ":sharp"));
        install(stack, LEFT1, "copper", 2);
        assertEquals(0, withSlotContext(LEFT1, () -> HEAD.removeModule(stack, false)).length);
        assertFalse(tag.m_128441_(LEFT1) || tag.m_128441_(LEFT1 + ":sharp"));
        // The base slot's data must survive both removals on LEFT1.
        assertEquals("pick", tag.m_128461_(LEFT));
        assertEquals(1, tag.m_128451_(LEFT + ":sharp"));

        withSlotContext(BIND1, () -> {
            BIND.addModule(stack, "wrap", null);
            // The improvement is added with an explicit slot key rather than through the context.
            // BIND.removeModule must still clear it along with the module.
            ItemModuleMajor.addImprovement(stack, BIND1, "grip", 1);
            BIND.removeModule(stack);
            return null;
        });
        assertFalse(tag.m_128441_(BIND1) || tag.m_128441_(BIND1 + ":grip"));
    }

    @Test
    void baseSlotsAndOtherItemsKeepTetrasStorage() {
        // A base slot keeps Tetra's own layout: the variant is stored under "pick_material", not
        // under a slot-suffixed key.
        CompoundTag tag = install(stack(QUAD), LEFT, "gold", 1).m_41783_();
        assertEquals("pick", tag.m_128461_(LEFT));
        assertEquals("gold", tag.m_128461_("pick_material"));
        assertFalse(tag.m_128441_(LEFT + "_material"));
        assertEquals(1, tag.m_128451_(LEFT + ":sharp"));

        // A plain Item is not a TCon tool, so the LEFT1 context is ignored and everything lands in
        // LEFT.
        ItemStack plain = install(new ItemStack(new Item()), LEFT1, "gold", 2);
        tag = plain.m_41783_();
        assertEquals("pick", tag.m_128461_(LEFT));
        assertEquals(2, tag.m_128451_(LEFT + ":sharp"));
        assertFalse(tag.m_128441_(LEFT1) || tag.m_128441_(LEFT1 + ":sharp"));
    }

    @Test
    void baseSlotSchematicsApplyToIndexedSlotsOfTconTools() {
        ItemStack quad = stack(QUAD);
        for (UpgradeSchematic s : new UpgradeSchematic[] {BASIC, CONFIG}) {
            // Any index qualifies, even "#3", which QUAD does not have. A different base slot does
            // not, and neither does a non-TCon item.
            assertTrue(s.isApplicableForSlot(LEFT1, quad) && s.isApplicableForSlot(LEFT + "#3", quad));
            assertFalse(s.isApplicableForSlot("double/head_right#1", quad));
            assertFalse(s.isApplicableForSlot(LEFT1, new ItemStack(new Item())));
        }
    }

    @Test
    void moduleListShowsEachSlotsOwnDataAndRestoresContext() {
        ItemStack stack = both();
        GuiModuleList list = new GuiModuleList();
        // update runs inside an outer context. The test expects "outer" to be restored when update
        // returns, and null once the wrapper exits.
        assertEquals("outer", withSlotContext("outer", () -> {
            list.update(stack, ItemStack.EMPTY, LEFT1);
            return getSlotContext();
        }));
        assertNull(getSlotContext());
        // Index 2 is head_left#1, following the slot order given above.
        GuiModuleMajor base = list.getMajorModules().get(0), indexed = list.getMajorModules().get(2);
        assertEquals(LEFT1, indexed.getSlotKey());
        assertEquals("gold", base.getVariant().key);
        imps(base.getImprovements(), SHARP1);
        assertEquals("copper", indexed.getVariant().key);
        imps(indexed.getImprovements(), SHARP2);
    }

    @Test
    void schematicLookupForIndexedSlotListsBaseSlotSchematics() {
        ItemStack stack = stack(QUAD);
        // The first two results are BASIC and CONFIG in registration order; the probe follows
        // them, which is why the list is cut with subList.
        UpgradeSchematic[] found = SchematicRegistry.getSchematics(new CraftingContext(LEFT1, stack, null));
        assertEquals(List.of(BASIC, CONFIG), List.of(found).subList(0, 2));
        assertEquals(LEFT1, seenSlot);
        // Three previews: BASIC, CONFIG and the probe. head_right#1 gets none, because all three
        // schematics name LEFT.
        assertEquals(3, SchematicRegistry.getPreviewSchematics(new CraftingContext(LEFT1, stack, null), true).length);
        assertEquals(0, SchematicRegistry.getSchematics(new CraftingContext("double/head_right#1", stack, null)).length);
        assertNull(getSlotContext());
    }

    @Test
    void nestedContextsRestoreInOrder() {
        // Pushes a, null and b; set replaces the top entry without pushing. The first pop
        // therefore returns to null and the second to "a". withSlotContext restores "a" even
        // though its body throws. The fourth pop has no matching push, and the test expects it to
        // leave null instead of failing.
        pushSlotContext("a");
        pushSlotContext(null);
        pushSlotContext("b");
        setSlotContext("c");
        assertEquals("c", getSlotContext());
        popSlotContext();
        assertNull(getSlotContext());
        popSlotContext();
        assertThrows(IllegalStateException.class, () -> withSlotContext("d", () -> {
            throw new IllegalStateException();
        }));
        assertEquals("a", getSlotContext());
        popSlotContext();
        popSlotContext();
        assertNull(getSlotContext());
    }

    @Test
    void slotDetailReadsTheSelectedAndPreviewedSlots() {
        ItemStack stack = both();
        WorkbenchTile tile = new WorkbenchTile(null);
        tile.setTargetItemStack(stack);
        tile.setCurrentSlot(LEFT1);
        GuiSlotDetail detail = new GuiSlotDetail();
        // The schematics listed are the three that name LEFT.
        detail.onTileEntityChange(null, tile, stack, LEFT1, null);
        assertEquals(3, detail.getSchematics().length);
        // The detail reads the tile's current slot, LEFT1, so it shows copper with sharp 2.
        detail.update(null, tile, Map.of());
        assertSame(HEAD, detail.getModule());
        assertEquals("copper", detail.getVariant().key);
        imps(detail.getImprovements(), SHARP2);
        // Previewing LEFT reads the base slot instead, which gives gold with sharp 1.
        detail.updatePreview(null, LEFT, stack, stack);
        assertEquals("gold", detail.getPreviewVariant().key);
        imps(detail.getPreviewImprovements(), SHARP1);
        assertNull(getSlotContext());
    }
}
