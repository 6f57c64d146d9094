// Stand-in for Tetra: Tetra's own attributes (bow draw speed and strength).
package se.mickelus.tetra.properties;

import net.minecraft.world.entity.ai.attributes.Attribute;

import java.util.function.Supplier;

/** Tetra's attributes, as suppliers like registry objects; both default to 0. */
public class TetraAttributes {
    private static final Attribute DRAW_SPEED = new Attribute("tetra.attribute.draw_speed", 0);
    private static final Attribute DRAW_STRENGTH = new Attribute("tetra.attribute.draw_strength", 0);

    /** Seconds a bow needs for a full draw. */
    public static final Supplier<Attribute> drawSpeed = () -> DRAW_SPEED;
    /** Arrow damage/strength of a bow. */
    public static final Supplier<Attribute> drawStrength = () -> DRAW_STRENGTH;
}
