// Stand-in for Tinkers' Construct: a modifier at a level on a tool.
package slimeknights.tconstruct.library.modifiers;

import slimeknights.tconstruct.library.module.ModuleHook;

/** A modifier and its level. */
public record ModifierEntry(Modifier getModifier, int getLevel) {
    /** The modifier's id. */
    public ModifierId getId() { return getModifier.getId(); }

    /** The modifier's implementation of the hook, or the hook's default. */
    public <T> T getHook(ModuleHook<T> hook) { return getModifier.getHooks().getOrDefault(hook); }
}
