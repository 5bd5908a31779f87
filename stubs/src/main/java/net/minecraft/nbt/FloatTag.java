// Stand-in of Minecraft 1.20.1 net.minecraft.nbt.FloatTag (SRG names), for the brivibex mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    // valueOf
    public static FloatTag m_128566_(float data) {
        // Always new; vanilla reuses a shared tag for 0.0F.
        return new FloatTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeFloat(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_FLOAT;
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
