// Stand-in for Tinkers' Construct: the hooks one modifier registered, by hook.
package slimeknights.tconstruct.library.module;

import java.util.HashMap;
import java.util.Map;

/** Maps each hook to the object a modifier registered for it. */
public final class ModuleHookMap {
    private final Map<ModuleHook<?>, Object> hooks;

    private ModuleHookMap(Map<ModuleHook<?>, Object> hooks) { this.hooks = Map.copyOf(hooks); }

    /** A new builder. */
    public static Builder builder() { return new Builder(); }

    /** The registered implementation of the hook, or the hook's default. */
    public <T> T getOrDefault(ModuleHook<T> hook) {
        return hook.filter().cast(hooks.getOrDefault(hook, hook.getDefaultInstance()));
    }

    /** Collects hook implementations. */
    public static final class Builder {
        private final Map<ModuleHook<?>, Object> hooks = new HashMap<>();

        /** Registers the object for each hook; fails if it does not implement one. */
        public Builder addHook(Object object, ModuleHook<?>... hooks) {
            for (ModuleHook<?> hook : hooks) {
                if (!hook.filter().isInstance(object)) throw new IllegalArgumentException(object + " is no " + hook);
                // A repeated hook replaces the earlier object here; Tinkers' Construct merges
                // both.
                this.hooks.put(hook, object);
            }
            return this;
        }

        /** The finished map. */
        public ModuleHookMap build() {
            return new ModuleHookMap(hooks);
        }
    }
}
