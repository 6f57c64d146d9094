// Stand-in for Forge's game start: loads the mod, registers TCon modifiers, then crafts one Tetra
// module into one TCon tool at the workbench and prints what the tool became.
package launcher;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.registries.ForgeRegistries;

import se.mickelus.tetra.blocks.workbench.WorkbenchTile;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.ModuleRegistry;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.VariantData;
import se.mickelus.tetra.module.schematic.BasicSchematic;

import slimeknights.tconstruct.library.materials.MaterialRegistry;
import slimeknights.tconstruct.library.materials.definition.MaterialId;
import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.definition.ToolDefinition;
import slimeknights.tconstruct.library.tools.item.ModifiableItem;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;
import slimeknights.tconstruct.library.tools.part.ToolPartItem;
import slimeknights.tconstruct.library.tools.stat.ToolStats;
import slimeknights.tconstruct.tools.stats.HandleMaterialStats;
import slimeknights.tconstruct.tools.stats.HeadMaterialStats;

/** The start example: {@code java -javaagent:<stubs jar>=tctb.mixins.json launcher.Start <mod class>}. */
public final class Start {
    private Start() {
    }

    /** Loads the mod class named in args[0] and puts one TCon pickaxe through one workbench craft. */
    public static void main(String[] args) throws Exception {
        // The mod container gets only the class name from args[0], whereas Forge builds its
        // FMLModContainer from the mod file's metadata and scan data.
        FMLModContainer mod = new FMLModContainer(args[0]);
        mod.getEventBus().post(new ModifierManager.ModifierRegistrationEvent());
        System.out.println("Loaded mod " + mod.getModId());

        MaterialId iron = new MaterialId("tconstruct:iron");
        MaterialRegistry.getInstance().register(iron, 2, new HeadMaterialStats(250, 6f, 2, 2f),
                new HandleMaterialStats(1f, 1f, 1f, 1f));
        ToolPartItem head = new ToolPartItem(HeadMaterialStats.ID);
        ToolPartItem handle = new ToolPartItem(HandleMaterialStats.ID);
        ForgeRegistries.ITEMS.register(new ResourceLocation("tconstruct:pick_head"), head);
        ForgeRegistries.ITEMS.register(new ResourceLocation("tconstruct:tool_handle"), handle);
        ModifiableItem pickaxe = new ModifiableItem(new ToolDefinition(new ResourceLocation("tconstruct:pickaxe"),
                List.of(head, handle), Map.of(ToolStats.ATTACK_SPEED, 1.2f), Map.of(), Set.of(ToolActions.PICKAXE_DIG)));

        VariantData sharp = new VariantData("sharp_head/steel")
                .addAttribute(Attributes.f_22281_, 4, AttributeModifier.Operation.ADDITION);
        sharp.durability = 200;
        ModuleRegistry.instance.register(new ItemModuleMajor("sharp_head", "single/head", new ImprovementData[0], sharp));
        BasicSchematic schematic = new BasicSchematic("sharp_head/steel", new String[] {"single/head"},
                "sharp_head", "sharp_head/steel");

        ItemStack tool = ToolStack.createTool(pickaxe, List.of(iron, iron));
        print("Before the craft", tool);
        // The level and the player are constructed directly, unlike Minecraft, where Level and
        // Player are abstract and a player also needs a game profile.
        Level level = new Level();
        WorkbenchTile workbench = new WorkbenchTile(level);
        workbench.setTargetItemStack(tool);
        workbench.setCurrentSlot("single/head");
        workbench.setCurrentSchematic(schematic);
        workbench.craft(new Player(level));
        print("After crafting " + schematic.getKey() + " into single/head", workbench.getTargetItemStack());
    }

    private static void print(String title, ItemStack stack) {
        ToolStack tool = ToolStack.from(stack);
        System.out.printf("%s: attack %.2f, attack speed %.2f, durability %d, mining speed %.2f, modifiers %s%n",
                title, tool.getStats().get(ToolStats.ATTACK_DAMAGE), tool.getStats().get(ToolStats.ATTACK_SPEED),
                tool.getStats().getInt(ToolStats.DURABILITY), tool.getStats().get(ToolStats.MINING_SPEED),
                tool.getModifiers().getModifiers().stream().map(entry -> entry.getId() + " " + entry.getLevel()).toList());
    }
}
