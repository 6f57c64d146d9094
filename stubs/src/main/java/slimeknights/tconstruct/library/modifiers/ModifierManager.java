// Stand-in for Tinkers' Construct: the registry of modifiers, filled by the registration event.
package slimeknights.tconstruct.library.modifiers;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Holds the modifiers registered through ModifierRegistrationEvent. */
public final class ModifierManager {
    private static final Map<ResourceLocation, Modifier> MODIFIERS = new HashMap<>();

    private ModifierManager() {
    }

    /** The modifier registered under id, or null. */
    @Nullable
    public static Modifier getValue(ResourceLocation id) { return MODIFIERS.get(id); }

    /** Whether a modifier is registered under id. */
    public static boolean contains(ResourceLocation id) { return MODIFIERS.containsKey(id); }

    /** Posted on the mod bus; listeners register their modifiers on it. */
    public static class ModifierRegistrationEvent extends Event {
        /** Registers modifier under id; an id can be taken only once. */
        public void registerStatic(ModifierId id, Modifier modifier) {
            if (MODIFIERS.putIfAbsent(id, modifier) != null) throw new IllegalStateException("Taken: " + id);
            modifier.setId(id);
        }
    }
}
