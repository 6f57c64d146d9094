// Stand-in for Tetra: a schematic that installs a module variant into a slot.
package se.mickelus.tetra.module.schematic;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.items.modular.IModularItem;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemUpgradeRegistry;

import java.util.Arrays;

/** Installs variant {@code variantKey} of module {@code moduleKey} into one of its slots. */
public class BasicSchematic implements UpgradeSchematic {
    /** Schematic key. */
    protected final String key;
    /** Slots this schematic applies to. */
    protected final String[] slots;
    /** Key of the module it installs. */
    protected final String moduleKey;
    /** Key of the variant it installs. */
    protected final String variantKey;

    /** A schematic installing the module variant into one of the slots. */
    public BasicSchematic(String key, String[] slots, String moduleKey, String variantKey) {
        this.key = key;
        this.slots = slots;
        this.moduleKey = moduleKey;
        this.variantKey = variantKey;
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

    /** Replaces the slot's module (keeping improvements when it is the same module) by the variant. */
    @Override
    public ItemStack applyUpgrade(ItemStack targetStack, ItemStack[] materials, boolean consume, String slot, Player player) {
        ItemStack result = targetStack.copy();
        ItemModule module = ItemUpgradeRegistry.instance.getModule(moduleKey);
        if (module == null || !(result.m_41720_() instanceof IModularItem item)) return result;
        ItemModule current = item.getModuleFromSlot(result, slot);
        if (current != null) current.removeModule(result, current.getKey().equals(moduleKey));
        module.addModule(result, variantKey, player);
        return result;
    }

    /** 0 into an empty slot, 0.5 for another variant of the same module, 1 replacing another module. */
    @Override
    public float getSeverity(ItemStack targetStack, ItemStack[] materials, String slot) {
        if (!(targetStack.m_41720_() instanceof IModularItem item)) return 0;
        ItemModule current = item.getModuleFromSlot(targetStack, slot);
        return current == null ? 0 : current.getKey().equals(moduleKey) ? 0.5f : 1f;
    }
}
