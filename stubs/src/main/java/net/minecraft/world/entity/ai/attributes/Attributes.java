// Stand-in for Minecraft: the vanilla attributes the mods use.
package net.minecraft.world.entity.ai.attributes;

/** Vanilla attributes. */
public class Attributes {
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 1.0);
    /** ATTACK_SPEED */
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0);
}
