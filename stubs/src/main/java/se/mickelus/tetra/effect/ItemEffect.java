// Stand-in for Tetra: an item effect identified by key (one instance per key).
package se.mickelus.tetra.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An item effect; {@link #get} returns one instance per key. */
public final class ItemEffect {
    private static final Map<String, ItemEffect> EFFECTS = new ConcurrentHashMap<>();

    public static final ItemEffect velocity = get("velocity");
    public static final ItemEffect overbowed = get("overbowed");
    public static final ItemEffect releaseLatch = get("releaseLatch");
    public static final ItemEffect suspend = get("suspend");
    public static final ItemEffect multishot = get("multishot");
    public static final ItemEffect spread = get("spread");
    public static final ItemEffect focus = get("focus");
    public static final ItemEffect piercing = get("piercing");
    /** Hit effect: hurts the target by its level. */
    public static final ItemEffect bleeding = get("bleeding");

    private final String key;

    private ItemEffect(String key) {
        this.key = key;
    }

    /** The effect with this key, created on first use. */
    public static ItemEffect get(String key) {
        return EFFECTS.computeIfAbsent(key, ItemEffect::new);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
