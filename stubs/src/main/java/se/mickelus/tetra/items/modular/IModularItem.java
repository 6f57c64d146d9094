// Stand-in for Tetra: the interface of modular items, with defaults computed from its abstract members.
package se.mickelus.tetra.items.modular;

import com.google.common.cache.Cache;
import com.google.common.collect.Multimap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import se.mickelus.tetra.effect.ItemEffect;
import se.mickelus.tetra.module.ItemModule;
import se.mickelus.tetra.module.ItemModuleMajor;
import se.mickelus.tetra.module.data.EffectData;
import se.mickelus.tetra.module.data.ItemProperties;
import se.mickelus.tetra.module.data.SynergyData;

import java.util.Collection;
import java.util.UUID;

/** An item built from modules in major and minor slots. */
public interface IModularItem {
    /** Tag key of the honing progress (int). */
    String HONING_PROGRESS_KEY = "honing_progress";
    /** Tag key of the stack's identifier (string). */
    String IDENTIFIER_KEY = "id";

    // Implemented by the item (for TCon tools by the mod's mixins):
    Item getItem();
    void clearCaches();
    String[] getMajorModuleKeys(ItemStack stack);
    String[] getMinorModuleKeys(ItemStack stack);
    String[] getRequiredModules(ItemStack stack);
    int getHoneBase(ItemStack stack);
    int getHoneIntegrityMultiplier(ItemStack stack);
    boolean canGainHoneProgress(ItemStack stack);
    Cache<String, Multimap<Attribute, AttributeModifier>> getAttributeModifierCache();
    Cache<String, EffectData> getEffectDataCache();
    Cache<String, ItemProperties> getPropertyCache();
    SynergyData[] getAllSynergyData(ItemStack stack);
    ItemProperties getProperties(ItemStack stack);
    Multimap<Attribute, AttributeModifier> getAttributeModifiers(ItemStack stack);
    /** Recomputes the stack after its modules changed. */
    void assemble(ItemStack stack, Level level, float severity);
    ItemModule getModuleFromSlot(ItemStack stack, String slot);
    Collection<ItemModule> getAllModules(ItemStack stack);
    EffectData getEffectData(ItemStack stack);
    String[] getMajorModuleNames(ItemStack stack);
    String[] getMinorModuleNames(ItemStack stack);
    ItemModuleMajor[] getMajorModules(ItemStack stack);
    ItemModule[] getMinorModules(ItemStack stack);

    /** Level of the effect from {@link #getEffectData}, 0 when none. */
    default int getEffectLevel(ItemStack stack, ItemEffect effect) {
        EffectData data = getEffectData(stack);
        return data == null ? 0 : data.getLevel(effect);
    }

    /** Efficiency of the effect from {@link #getEffectData}, 0 when none. */
    default float getEffectEfficiency(ItemStack stack, ItemEffect effect) {
        EffectData data = getEffectData(stack);
        return data == null ? 0 : data.getEfficiency(effect);
    }

    /** Attribute default plus ADDITION modifiers, then MULTIPLY_BASE, then MULTIPLY_TOTAL. */
    default double getAttributeValue(ItemStack stack, Attribute attribute) {
        double base = attribute.getDefaultValue();
        Multimap<Attribute, AttributeModifier> modifiers = getAttributeModifiers(stack);
        if (modifiers == null) return base;
        Collection<AttributeModifier> mods = modifiers.get(attribute);
        for (AttributeModifier m : mods) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : mods) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : mods) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1 + m.m_22218_();
        }
        return value;
    }

    /** Adds to the honing progress when the stack can gain it. */
    default void tickHoningProgression(LivingEntity entity, ItemStack stack, int amount) {
        if (!canGainHoneProgress(stack)) return;
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(HONING_PROGRESS_KEY, tag.m_128451_(HONING_PROGRESS_KEY) + amount);
    }

    /** Gives the stack a fresh random identifier, so caches keyed by it are not reused. */
    static void updateIdentifier(ItemStack stack) {
        stack.m_41784_().m_128359_(IDENTIFIER_KEY, UUID.randomUUID().toString());
    }
}
