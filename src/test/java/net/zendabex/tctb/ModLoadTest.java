package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.zendabex.tctb.modifier.TetraModifiers;

import org.junit.jupiter.api.Test;

import se.mickelus.tetra.items.modular.IModularItem;

import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/** J1: the mod loads and registers its modifier; the mixins make TCon tools Tetra modular items. */
class ModLoadTest {
    @Test
    void registersTheBridgeModifierOnlyWhenTheEventIsPosted() throws Exception {
        FMLModContainer container = new FMLModContainer(TCTBMod.class.getName());
        assertEquals(TCTBMod.MOD_ID, container.getModId());
        ToolStack tool = ToolStack.from(TestWorld.stack(TestWorld.PICKAXE));
        assertThrows(IllegalArgumentException.class, () -> tool.addModifier(TetraModifiers.BRIDGE_ID, 1));

        container.getEventBus().post(new ModifierManager.ModifierRegistrationEvent());

        assertSame(TetraModifiers.TETRA_BRIDGE, ModifierManager.getValue(TetraModifiers.BRIDGE_ID));
        tool.addModifier(TetraModifiers.BRIDGE_ID, 1);
        assertEquals(1, tool.getUpgrades().getLevel(TetraModifiers.BRIDGE_ID));
    }

    @Test
    void tconToolItemsAnswerAsTetraModularItems() {
        ItemStack stack = TestWorld.stack(TestWorld.PICKAXE);
        assertTrue(TestWorld.PICKAXE instanceof IModularItem);
        assertTrue(TestWorld.BOW instanceof IModularItem);
        IModularItem item = (IModularItem) stack.m_41720_();
        assertArrayEquals(new String[] {"single/head", "single/handle"}, item.getMajorModuleKeys(stack));
        assertArrayEquals(new String[] {"single/binding"}, item.getMinorModuleKeys(stack));
    }
}
