/*
 * Entry point for the tctb mod: the constructor subscribes onModifierRegistration to the mod event
 * bus, so Tinkers' Construct's modifier registration event is handed to
 * TetraModifiers.registerAll.
 */
package net.zendabex.tctb;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.zendabex.tctb.modifier.TetraModifiers;

import slimeknights.tconstruct.library.modifiers.ModifierManager;

@Mod(TCTBMod.MOD_ID)
public class TCTBMod {
    public static final String MOD_ID = "tctb";

    public TCTBMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        modBus.addListener(this::onModifierRegistration);
    }

    public void onModifierRegistration(ModifierManager.ModifierRegistrationEvent event) {
        TetraModifiers.registerAll(event);
    }
}
