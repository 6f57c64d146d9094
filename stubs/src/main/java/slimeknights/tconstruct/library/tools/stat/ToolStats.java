// Stand-in for Tinkers' Construct: the tool stats the mod reads and writes.
package slimeknights.tconstruct.library.tools.stat;

import java.util.List;
import java.util.function.Function;

import net.minecraft.world.item.Tier;

/** All tool stats. */
public final class ToolStats {
    /** Durability (whole number, at least 1). */
    public static final IToolStat<Float> DURABILITY = new Stat<>("durability", 0, 1, true, v -> v);
    /** Mining speed. */
    public static final IToolStat<Float> MINING_SPEED = new Stat<>("mining_speed", 0, 0.1f, false, v -> v);
    /** Attack damage. */
    public static final IToolStat<Float> ATTACK_DAMAGE = new Stat<>("attack_damage", 0, 0, false, v -> v);
    /** Attacks per second. */
    public static final IToolStat<Float> ATTACK_SPEED = new Stat<>("attack_speed", 1, 0, false, v -> v);
    /** Bow draw speed. */
    public static final IToolStat<Float> DRAW_SPEED = new Stat<>("draw_speed", 1, 0.1f, false, v -> v);
    /** Projectile velocity factor. */
    public static final IToolStat<Float> VELOCITY = new Stat<>("velocity", 1, 0, false, v -> v);
    /** Bonus projectile damage. */
    public static final IToolStat<Float> PROJECTILE_DAMAGE = new Stat<>("projectile_damage", 0, 0, false, v -> v);
    /** Harvest tier, read as a Tier whose level is the stored number. */
    public static final IToolStat<Tier> HARVEST_TIER = new Stat<>("harvest_tier", 0, 0, true, v -> () -> Math.round(v));
    /** Every stat. */
    public static final List<IToolStat<?>> ALL = List.of(DURABILITY, MINING_SPEED, ATTACK_DAMAGE, ATTACK_SPEED,
            DRAW_SPEED, VELOCITY, PROJECTILE_DAMAGE, HARVEST_TIER);

    private ToolStats() {
    }

    private record Stat<T>(String getName, float getDefaultValue, float min, boolean whole, Function<Float, T> reader)
            implements IToolStat<T> {
        @Override
        public float clamp(float value) {
            return Math.max(min, whole ? Math.round(value) : value);
        }

        @Override
        public T fromNumber(float value) {
            return reader.apply(value);
        }
    }
}
