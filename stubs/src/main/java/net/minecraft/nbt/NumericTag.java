// Stand-in of Minecraft 1.20.1 net.minecraft.nbt.NumericTag (SRG names), for the brivibex mod.
// Common base of the number tags: each reads as any primitive type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    // getAsNumber
    public abstract Number m_8103_();

    // getAsLong
    public long m_7046_() {
        return m_8103_().longValue();
    }

    // getAsInt
    public int m_7047_() {
        return m_8103_().intValue();
    }

    // getAsByte
    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    // getAsDouble
    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    // getAsFloat
    public float m_7057_() {
        return m_8103_().floatValue();
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.m_7060_() == m_7060_() && n.m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }
}
