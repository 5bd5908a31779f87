// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attribute (SRG names), for the brivibex mod.
// A named numeric stat with a default value; subclasses clamp values (sanitizeValue).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.defaultValue = defaultValue;
        this.descriptionId = descriptionId;
    }

    /** getDefaultValue */
    public double m_22082_() {
        return this.defaultValue;
    }

    /** sanitizeValue */
    public double m_6740_(double value) {
        return value;
    }

    /** getDescriptionId */
    public String m_22087_() {
        return this.descriptionId;
    }
}
