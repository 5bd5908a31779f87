// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeInstance (SRG names), for the brivibex mod.
// A base value plus modifiers: value = ((base + sum ADDITION) * (1 + sum MULTIPLY_BASE)) * prod(1 + MULTIPLY_TOTAL).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Map<UUID, AttributeModifier> permanent = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    /** getAttribute */
    public Attribute m_22099_() {
        return this.attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return this.baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) {
        return this.modifiers.get(id);
    }

    /** addTransientModifier: refuses a second modifier with the same id, as vanilla does. */
    public void m_22118_(AttributeModifier modifier) {
        if (this.modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** addPermanentModifier: also written to NBT with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        this.m_22118_(modifier);
        this.permanent.put(modifier.m_22209_(), modifier);
    }

    /** removeModifier(UUID) */
    public void m_22120_(UUID id) {
        this.modifiers.remove(id);
        this.permanent.remove(id);
    }

    /** getValue */
    public double m_22135_() {
        // Recomputed on every call; vanilla caches the value and recomputes it only after the base
        // value or a modifier changes.
        double base = this.baseValue;
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        }
        for (AttributeModifier m : this.modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        }
        return this.attribute.m_6740_(value);
    }

    /** permanent modifiers, for saving */
    java.util.Collection<AttributeModifier> permanentModifiers() {
        return this.permanent.values();
    }
}
