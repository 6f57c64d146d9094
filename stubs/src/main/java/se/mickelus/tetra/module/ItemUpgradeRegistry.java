// Stand-in for Tetra: looks up modules for upgrades (reads ModuleRegistry).
package se.mickelus.tetra.module;

/** Upgrade lookups. */
public class ItemUpgradeRegistry {
    /** The registry. */
    public static final ItemUpgradeRegistry instance = new ItemUpgradeRegistry();

    /** The registered module with this key, null when none. */
    public ItemModule getModule(String key) {
        return ModuleRegistry.instance.getModule(key);
    }
}
