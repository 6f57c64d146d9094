// Stand-in for Minecraft: an entity attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

/** An attribute, such as attack damage. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    /** An attribute with that name and default. */
    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** The value before any modifier. */
    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
