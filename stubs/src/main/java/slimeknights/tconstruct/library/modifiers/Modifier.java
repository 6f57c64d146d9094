// Stand-in for Tinkers' Construct: a modifier, i.e. a named set of registered hooks.
package slimeknights.tconstruct.library.modifiers;

import net.minecraft.network.chat.Component;
import slimeknights.tconstruct.library.module.ModuleHookMap;

/** A modifier; its behaviour is the hooks in its ModuleHookMap. */
public class Modifier {
    private final ModuleHookMap hooks;
    private ModifierId id;

    /** A modifier with those hooks. */
    public Modifier(ModuleHookMap hooks) { this.hooks = hooks; }

    /** The hooks this modifier registered. */
    public ModuleHookMap getHooks() { return hooks; }

    /** The id it was registered under (null before registration). */
    public ModifierId getId() { return id; }

    void setId(ModifierId id) {
        this.id = id;
    }

    /** The translated name, key "modifier.namespace.path". */
    public Component getDisplayName() {
        return Component.translatable("modifier." + String.valueOf(id).replace(':', '.'));
    }

    /** The name followed by the level. */
    public Component getDisplayName(int level) {
        // Level shows as a digit here; Tinkers' Construct shows a roman numeral.
        return Component.literal(getDisplayName().getString() + " " + level);
    }
}
