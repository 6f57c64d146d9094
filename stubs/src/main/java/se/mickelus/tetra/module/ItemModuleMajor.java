// Stand-in for Tetra: a major module, which can also carry improvements (levels in the stack tag).
package se.mickelus.tetra.module;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ImprovementData;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.VariantData;

import java.util.ArrayList;
import java.util.List;

/** A major module; an improvement is installed as int tag {@code slot + ":" + key} = level. */
public class ItemModuleMajor extends ItemModule {
    /** The improvement definitions (one per key and level). */
    protected ImprovementData[] improvements;

    /** A major module with its improvement definitions and variants (first = default). */
    public ItemModuleMajor(String key, String slot, ImprovementData[] improvements, VariantData... variants) {
        super(key, slot, variants);
        this.improvements = improvements == null ? new ImprovementData[0] : improvements;
    }

    /** Improvements whose stored level in this slot matches their definition. */
    public ImprovementData[] getImprovements(ItemStack stack) {
        List<ImprovementData> found = new ArrayList<>();
        for (ImprovementData imp : improvements) {
            if (getImprovementLevel(stack, imp.key) == imp.level) found.add(imp);
        }
        return found.toArray(new ImprovementData[0]);
    }

    /** Stored level of the improvement in this slot, -1 when absent. */
    public int getImprovementLevel(ItemStack stack, String improvementKey) {
        CompoundTag tag = stack.m_41783_();
        String nbtKey = slot + ":" + improvementKey;
        return tag != null && tag.m_128425_(nbtKey, 3) ? tag.m_128451_(nbtKey) : -1;
    }

    /** The installed improvement with this key, null when none. */
    public ImprovementData getImprovement(ItemStack stack, String improvementKey) {
        int level = getImprovementLevel(stack, improvementKey);
        for (ImprovementData imp : improvements) {
            if (imp.key.equals(improvementKey) && imp.level == level) return imp;
        }
        return null;
    }

    /** Stores an improvement level for a slot. */
    public static void addImprovement(ItemStack stack, String slot, String improvementKey, int level) {
        stack.m_41784_().m_128405_(slot + ":" + improvementKey, level);
    }

    /** Stores an improvement level for this module's slot. */
    public void addImprovement(ItemStack stack, String improvementKey, int level) {
        addImprovement(stack, slot, improvementKey, level);
    }

    /** Removes an improvement from this module's slot. */
    public void removeImprovement(ItemStack stack, String improvementKey) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) tag.m_128473_(slot + ":" + improvementKey);
    }

    /** Removes the module; a full removal (not an upgrade) also clears the slot's improvements. */
    @Override
    public ItemStack[] removeModule(ItemStack targetStack, boolean upgrade) {
        ItemStack[] salvage = super.removeModule(targetStack, upgrade);
        CompoundTag tag = targetStack.m_41783_();
        if (!upgrade && tag != null) {
            List<String> keys = new ArrayList<>();
            for (String k : tag.m_128431_()) if (k.startsWith(slot + ":")) keys.add(k);
            keys.forEach(tag::m_128473_);
        }
        return salvage;
    }

    /** The variant's effects merged with those of the installed improvements. */
    @Override
    public EffectData getEffectData(ItemStack stack) {
        EffectData result = EffectData.merge(null, super.getEffectData(stack));
        for (ImprovementData imp : getImprovements(stack)) result = EffectData.merge(result, imp.effects);
        return result;
    }

    /** The variant's properties plus those of the installed improvements. */
    @Override
    public ItemProperties getProperties(ItemStack stack) {
        ItemProperties props = super.getProperties(stack);
        for (ImprovementData imp : getImprovements(stack)) props.add(imp);
        return props;
    }
}
