// Stand-in for Tetra: a module that fits one slot, with variants; stored in the stack tag.
package se.mickelus.tetra.module;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.VariantData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A module for one slot. Installed as tag {@code slot -> key} and {@code key + "_material" -> variant}.
 */
public class ItemModule {
    /** Module key, stored on the stack as the value of its slot. */
    protected final String key;
    /** Slot this module is installed into. */
    protected final String slot;
    /** Variants by key; the first one is the default. */
    protected final Map<String, VariantData> variants = new LinkedHashMap<>();

    /** A module with its key, base slot and variants (first = default). */
    public ItemModule(String key, String slot, VariantData... variants) {
        this.key = key;
        this.slot = slot;
        for (VariantData v : variants) this.variants.put(v.key, v);
    }

    /** The module key. */
    public String getKey() {
        return key;
    }

    /** The slot this module goes into. */
    public String getSlot() {
        return slot;
    }

    /** The first variant, or an empty one when the module has none. */
    public VariantData getDefaultData() {
        return variants.isEmpty() ? new VariantData("") : variants.values().iterator().next();
    }

    /** The named variant, the default when unknown. */
    public VariantData getVariantData(String variantKey) {
        VariantData v = variants.get(variantKey);
        return v != null ? v : getDefaultData();
    }

    /** The variant stored on the stack under {@code key + "_material"}, the default when absent. */
    public VariantData getVariantData(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(key + "_material", 8)) return getDefaultData();
        return getVariantData(tag.m_128461_(key + "_material"));
    }

    /** Effects of the stack's variant (may be null). */
    public EffectData getEffectData(ItemStack stack) {
        return getVariantData(stack).effects;
    }

    /** Durability/integrity of the stack's variant. */
    public ItemProperties getProperties(ItemStack stack) {
        return new ItemProperties().add(getVariantData(stack));
    }

    /** Installs this module with the variant into its slot. */
    public void addModule(ItemStack targetStack, String variantKey, Player player) {
        CompoundTag tag = targetStack.m_41784_();
        tag.m_128359_(slot, key);
        tag.m_128359_(key + "_material", variantKey);
    }

    /** Removes this module from its slot; returns the salvaged items (none here). */
    public ItemStack[] removeModule(ItemStack targetStack, boolean upgrade) {
        CompoundTag tag = targetStack.m_41783_();
        if (tag != null && key.equals(tag.m_128461_(slot))) {
            tag.m_128473_(slot);
            tag.m_128473_(key + "_material");
        }
        return new ItemStack[0];
    }

    /** Removes this module (not as part of an upgrade). */
    public void removeModule(ItemStack targetStack) {
        removeModule(targetStack, false);
    }
}
