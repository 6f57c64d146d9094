// Stand-in for Forge: loads one mod class, constructs it with its own mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

/** One loaded mod: its id, its instance and its mod event bus. */
public class FMLModContainer {
    private final IEventBus eventBus = new EventBus();
    private final String modId;

    /** Loads the @Mod class by name and constructs it, as Forge does at mod load. */
    public FMLModContainer(String className) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(className);
        Mod annotation = modClass.getAnnotation(Mod.class);
        if (annotation == null) throw new IllegalArgumentException(className + " is not a @Mod class");
        this.modId = annotation.value();
        FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(this));
        try {
            modClass.getConstructor().newInstance();
        } finally {
            FMLJavaModLoadingContext.setCurrent(null);
        }
    }

    /** The mod id from the @Mod annotation. */
    public String getModId() {
        return modId;
    }

    /** The mod event bus, on which loading events are posted. */
    public IEventBus getEventBus() {
        return eventBus;
    }
}
