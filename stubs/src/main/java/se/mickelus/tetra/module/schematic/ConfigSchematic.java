// Stand-in for Tetra: a schematic that installs an improvement into a major module's slot.
package se.mickelus.tetra.module.schematic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.ItemUpgradeRegistry;

import java.util.Arrays;

/**
 * Installs improvement {@code improvement} at {@code level} through major module {@code moduleKey}.
 * A honing schematic needs honing progress of at least the item's hone base and resets it.
 */
public class ConfigSchematic implements UpgradeSchematic {
    /** Schematic key. */
    protected final String key;
    /** Slots this schematic applies to. */
    protected final String[] slots;
    /** Key of the major module that gets the improvement. */
    protected final String moduleKey;
    /** Key of the improvement it installs. */
    protected final String improvement;
    /** Improvement level it sets. */
    protected final int level;
    /** Whether this is a honing schematic (needs and resets honing progress). */
    protected final boolean honing;

    /** A schematic setting the improvement level through the major module in one of the slots. */
    public ConfigSchematic(String key, String[] slots, String moduleKey, String improvement, int level, boolean honing) {
        this.key = key;
        this.slots = slots;
        this.moduleKey = moduleKey;
        this.improvement = improvement;
        this.level = level;
        this.honing = honing;
    }

    @Override
    public String getKey() {
        return key;
    }

    /** True for one of this schematic's slots on a modular item. */
    @Override
    public boolean isApplicableForSlot(String slot, ItemStack targetStack) {
        return targetStack.m_41720_() instanceof IModularItem && Arrays.asList(slots).contains(slot);
    }

    /** Honing schematics need honing progress of at least the item's hone base. */
    @Override
    public boolean meetsRequirements(CraftingContext context) {
        if (!honing) return true;
        ItemStack stack = context.targetStack;
        return stack.m_41720_() instanceof IModularItem item && stack.m_41782_()
                && stack.m_41783_().m_128451_(IModularItem.HONING_PROGRESS_KEY) >= item.getHoneBase(stack);
    }

    /** Sets the improvement level on a copy (honing also resets honing progress). */
    @Override
    public ItemStack applyUpgrade(ItemStack targetStack, ItemStack[] materials, boolean consume, String slot, Player player) {
        ItemStack result = targetStack.copy();
        ItemModule module = ItemUpgradeRegistry.instance.getModule(moduleKey);
        if (!(module instanceof ItemModuleMajor major)) return result;
        major.addImprovement(result, improvement, level);
        if (honing) result.m_41784_().m_128405_(IModularItem.HONING_PROGRESS_KEY, 0);
        return result;
    }

    /** 0.1 per improvement level. */
    @Override
    public float getSeverity(ItemStack targetStack, ItemStack[] materials, String slot) {
        return 0.1f * level;
    }
}
