// Stand-in for Tetra: the registry of all module definitions.
package se.mickelus.tetra.module;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** All modules by key, in registration order. */
public class ModuleRegistry {
    /** The registry. */
    public static final ModuleRegistry instance = new ModuleRegistry();

    private final Map<String, ItemModule> modules = new LinkedHashMap<>();

    /** Registers (or replaces) a module under its key. */
    public void register(ItemModule module) {
        modules.put(module.getKey(), module);
    }

    /** The module with this key, null when none. */
    public ItemModule getModule(String key) {
        return modules.get(key);
    }

    /** All registered modules in registration order (read-only view). */
    public Collection<ItemModule> getAllModules() {
        return Collections.unmodifiableCollection(modules.values());
    }
}
