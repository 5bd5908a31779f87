// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeModifier (SRG names), for the brivibex mod.
// An identified change to an attribute: an amount applied by one of three operations.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId */
    public UUID m_22209_() {
        return this.id;
    }

    /** getName */
    public String m_22214_() {
        return this.name;
    }

    /** getAmount */
    public double m_22218_() {
        return this.amount;
    }

    /** getOperation */
    public Operation m_22217_() {
        return this.operation;
    }

    public enum Operation {
        ADDITION,
        MULTIPLY_BASE,
        MULTIPLY_TOTAL
    }
}
