// Stand-in for Minecraft: a change to an attribute.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/** An amount added to or multiplied into an attribute. */
public class AttributeModifier {
    /** How the amount applies. */
    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }

    /**
     * Modifiers are equal by identity here, not by id as in Minecraft.
     */
    private final String name;
    private final double amount;
    private final Operation operation;

    /** A modifier; the stand-in keeps no id. */
    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getOperation */
    public Operation m_22217_() {
        return operation;
    }

    /** getAmount */
    public double m_22218_() {
        return amount;
    }

    @Override
    public String toString() {
        return name + " " + operation + " " + amount;
    }
}
