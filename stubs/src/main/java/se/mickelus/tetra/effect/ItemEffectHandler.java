// Stand-in for Tetra: applies a modular item's hit effects to the entity it hits.
package se.mickelus.tetra.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.items.modular.IModularItem;

/** Applies hit effects; bleeding leaves a record in the target's persistent data. */
public class ItemEffectHandler {
    /** Total bleeding damage dealt to an entity (int). */
    public static final String BLEEDING_KEY = "tetra:bleeding";

    /** Applies the stack's hit effects (bleeding) to the target. */
    public static void applyHitEffects(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof IModularItem item)) return;
        int bleeding = item.getEffectLevel(stack, ItemEffect.bleeding);
        if (bleeding > 0) {
            target.hurt(bleeding);
            CompoundTag data = target.getPersistentData();
            data.m_128405_(BLEEDING_KEY, data.m_128451_(BLEEDING_KEY) + bleeding);
        }
    }
}
