/*
 * Builds the fixtures shared by the tests. Each part item is registered in Forge's item registry
 * under a "tconstruct" name as it is created, and the tools are defined from those parts. Static
 * fields initialize in declaration order, so every part exists before a tool lists it. One
 * material, IRON, is then registered with head, handle and limb stats. stack() builds a tool whose
 * every part is IRON, and loadMod() starts the mod the way Forge does.
 */
package net.zendabex.tctb;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.registries.ForgeRegistries;

import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.materials.stats.MaterialStatsId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.IModifiable;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;
import slimeknights.tconstruct.library.tools.item.ranged.ModifiableBowItem;
import slimeknights.tconstruct.library.tools.part.IToolPart;
import slimeknights.tconstruct.library.tools.part.ToolPartItem;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.stats.HandleMaterialStats;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;
import slimeknights.tconstruct.tools.stats.LimbMaterialStats;
import slimeknights.tconstruct.tools.stats.StatlessMaterialStats;

/**
 * The game the tests play in: the mod loaded as Forge loads it, one material, and TCon tools of
 * each slot layout (sword, pickaxe, three-head tool, bow). Each test class runs in its own JVM.
 */
final class TestWorld {
    /**
     * The only material in the tests; stack() uses it for every part.
     */
    static final MaterialId IRON = new MaterialId("tconstruct:iron");

    /**
     * part() registers each item as soon as it is created, so field order is registration order.
     */
    static final ToolPartItem BROAD_BLADE = part("broad_blade", HeadMaterialStats.ID);
    static final ToolPartItem PICK_HEAD = part("pick_head", HeadMaterialStats.ID);
    static final ToolPartItem HANDLE = part("tool_handle", HandleMaterialStats.ID);
    static final ToolPartItem BINDING = part("tool_binding", StatlessMaterialStats.BINDING.getIdentifier());
    static final ToolPartItem LIMB = part("bow_limb", LimbMaterialStats.ID);
    static final ToolPartItem GRIP = part("bow_grip", StatlessMaterialStats.GRIP.getIdentifier());
    static final ToolPartItem STRING = part("bowstring", StatlessMaterialStats.BOWSTRING.getIdentifier());

    /** A sword: blade and hilt. */
    static final ModifiableItem SWORD = new ModifiableItem(tool("sword", Set.of(ToolActions.SWORD_DIG), BROAD_BLADE, HANDLE));
    /** A pickaxe: one head, handle, binding. */
    static final ModifiableItem PICKAXE = new ModifiableItem(tool("pickaxe", Set.of(ToolActions.PICKAXE_DIG), PICK_HEAD, HANDLE, BINDING));
    /** A three-head tool with a handle. */
    static final ModifiableItem TRIPLE = new ModifiableItem(tool("triple", Set.of(), PICK_HEAD, PICK_HEAD, PICK_HEAD, HANDLE));
    /** A bow: limb, grip, string. */
    static final ModifiableBowItem BOW = new ModifiableBowItem(tool("bow", Set.of(), LIMB, GRIP, STRING));

    static {
        // Gives IRON stats for the head, handle and limb stat types. The binding, grip and
        // bowstring parts use the StatlessMaterialStats ids, which get no entry here.
        MaterialRegistry.getInstance().register(IRON, 2, new HeadMaterialStats(250, 6f, 2, 2f),
                new HandleMaterialStats(1f, 1f, 1f, 1f), new LimbMaterialStats(250, 1f, 1f));
    }

    /**
     * A holder of static fixtures only; it is never instantiated.
     */
    private TestWorld() {
    }

    /** Forge constructs the mod, then the mod bus gets TCon's modifier registration. */
    static FMLModContainer loadMod() throws ReflectiveOperationException {
        FMLModContainer container = new FMLModContainer(TCTBMod.class.getName());
        // Posting on the container's own bus reaches the listeners the mod registered while it was
        // being constructed.
        container.getEventBus().post(new ModifierManager.ModifierRegistrationEvent());
        return container;
    }

    /** A new stack of the tool, all of iron. */
    static ItemStack stack(Item item) {
        // The material list gets exactly one entry per part; for QUAD's seven parts that is seven
        // IRON. A plain Item fails the cast with a ClassCastException, so only TCon tools may be
        // passed in.
        int parts = ((IModifiable) item).getToolDefinition().parts().size();
        return slimeknights.tconstruct.library.tools.nbt.ToolStack.createTool((IModifiable) item,
                Collections.nCopies(parts, IRON));
    }

    private static ToolPartItem part(String name, MaterialStatsId statType) {
        // statType decides which material stats this part reads.
        ToolPartItem item = new ToolPartItem(statType);
        ForgeRegistries.ITEMS.register(new ResourceLocation("tconstruct", name), item);
        return item;
    }

    private static ToolDefinition tool(String name, Set<ToolAction> actions, IToolPart... parts) {
        // Every tool gets attack speed 1.6 as its only stat, and an empty second map.
        return new ToolDefinition(new ResourceLocation("tconstruct", name), List.of(parts),
                Map.of(ToolStats.ATTACK_SPEED, 1.6f), Map.of(), actions);
    }
}
