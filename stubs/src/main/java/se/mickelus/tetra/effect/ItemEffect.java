// Stand-in for Tetra: an item effect identified by key (one instance per key).
package se.mickelus.tetra.effect;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** An item effect; {@link #get} returns one instance per key. */
public final class ItemEffect {
    private static final Map<String, ItemEffect> EFFECTS = new ConcurrentHashMap<>();

    /** Bow effect: arrow velocity bonus, level in percent. */
    public static final ItemEffect velocity = get("velocity");
    /** Bow effect: overdrawing cancels the draw, allowing 2 extra ticks per level. */
    public static final ItemEffect overbowed = get("overbowed");
    /** Bow effect: fires by itself once fully drawn. */
    public static final ItemEffect releaseLatch = get("releaseLatch");
    /** Bow effect: fully drawn arrows fly without gravity at double velocity. */
    public static final ItemEffect suspend = get("suspend");
    /** Bow effect: arrows per shot by level, their spread by efficiency. */
    public static final ItemEffect multishot = get("multishot");
    /** Bow effect: inaccuracy by efficiency. */
    public static final ItemEffect spread = get("spread");
    /** Bow effect: reduces inaccuracy by efficiency. */
    public static final ItemEffect focus = get("focus");
    /** Bow effect: arrows pierce this many entities. */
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

    @Override
    public String toString() {
        return key;
    }
}
