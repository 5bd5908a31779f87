// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier (SRG names), for the brivibex mod.
// The base values an entity type starts with; a LivingEntity builds its AttributeMap from it.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> instances;

    AttributeSupplier(Map<Attribute, Double> instances) {
        this.instances = Map.copyOf(instances);
    }

    /** createInstance: null if this supplier does not have the attribute. */
    public AttributeInstance m_22250_(Attribute attribute) {
        Double base = this.instances.get(attribute);
        if (base == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(base);
        return instance;
    }

    /** builder */
    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, Double> builder = new LinkedHashMap<>();

        /** add(attribute): with its default value */
        public Builder m_22266_(Attribute attribute) {
            this.builder.put(attribute, attribute.m_22082_());
            return this;
        }

        /** add(attribute, base) */
        public Builder m_22268_(Attribute attribute, double value) {
            this.builder.put(attribute, value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(this.builder);
        }
    }
}
