// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.RangedAttribute (SRG names), for the brivibex mod.
// An attribute whose value is clamped to [min, max].
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        // Unlike vanilla, this does not throw when min exceeds max or the default lies outside
        // them.
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public double m_6740_(double value) {
        return Double.isNaN(value) ? this.minValue : Math.max(this.minValue, Math.min(this.maxValue, value));
    }
}
