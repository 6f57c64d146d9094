// Stand-in for Tetra: one variant (material) of a module: properties, attributes, effects, tools.
package se.mickelus.tetra.module.data;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import java.util.UUID;

/** A module variant; attributes, effects and tools stay null until set. */
public class VariantData extends ItemProperties {
    /** Variant key, stored on the stack under {@code moduleKey + "_material"}. */
    public String key;
    /** Attribute modifiers this variant gives. */
    public Multimap<Attribute, AttributeModifier> attributes;
    /** Item effects this variant gives. */
    public EffectData effects;
    /** Tool actions this variant gives. */
    public ToolData tools;

    /** A variant with this key. */
    public VariantData(String key) {
        this.key = key;
    }

    /** Adds an attribute modifier (creating the map); returns this. */
    public VariantData addAttribute(Attribute attribute, double amount, AttributeModifier.Operation operation) {
        if (attributes == null) attributes = ArrayListMultimap.create();
        attributes.put(attribute, new AttributeModifier(UUID.randomUUID(), key, amount, operation));
        return this;
    }
}
