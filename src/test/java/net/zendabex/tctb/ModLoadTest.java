/*
 * Checks that a mod container built for TCTBMod reports the expected mod id and that the bridge
 * modifier exists only after a ModifierRegistrationEvent is posted on that container's bus. Before
 * posting, adding the modifier to a tool throws IllegalArgumentException. Afterwards
 * ModifierManager returns the same TETRA_BRIDGE instance and the same tool accepts the modifier at
 * level 1.
 */
package net.zendabex.tctb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.zendabex.tctb.modifier.TetraModifiers;

import org.junit.jupiter.api.Test;

import slimeknights.tconstruct.library.modifiers.ModifierManager;
import slimeknights.tconstruct.library.tools.nbt.ToolStack;

/** The mod loads and registers its modifier when TCon posts the registration event. */
class ModLoadTest {
    @Test
    void registersTheBridgeModifierOnlyWhenTheEventIsPosted() throws Exception {
        FMLModContainer container = new FMLModContainer(TCTBMod.class.getName());
        assertEquals(TCTBMod.MOD_ID, container.getModId());
        ToolStack tool = ToolStack.from(TestWorld.stack(TestWorld.PICKAXE));
        // The tool is created before the event and reused after it, so the only change between the
        // two attempts is the registration.
        assertThrows(IllegalArgumentException.class, () -> tool.addModifier(TetraModifiers.BRIDGE_ID, 1));

        container.getEventBus().post(new ModifierManager.ModifierRegistrationEvent());

        assertSame(TetraModifiers.TETRA_BRIDGE, ModifierManager.getValue(TetraModifiers.BRIDGE_ID));
        tool.addModifier(TetraModifiers.BRIDGE_ID, 1);
        assertEquals(1, tool.getUpgrades().getLevel(TetraModifiers.BRIDGE_ID));
    }
}
