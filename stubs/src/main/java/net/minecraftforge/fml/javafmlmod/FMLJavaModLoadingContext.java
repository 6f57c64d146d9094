// Stand-in for Forge: the loading context of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/** The context a mod reads while it is constructed: its mod event bus. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    private final FMLModContainer container;

    FMLJavaModLoadingContext(FMLModContainer container) {
        this.container = container;
    }

    static void setCurrent(FMLJavaModLoadingContext context) {
        // A single static here, not per-thread as in Forge.
        current = context;
    }

    /** The context of the mod being constructed. */
    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being constructed");
        return current;
    }

    /** The mod's own event bus. */
    public IEventBus getModEventBus() {
        return container.getEventBus();
    }
}
