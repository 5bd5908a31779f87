// Stand-in of Minecraft 1.20.1 net.minecraft.nbt.LongTag (SRG names), for the brivibex mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    // valueOf
    public static LongTag m_128882_(long data) {
        // Always new here; Minecraft's valueOf reuses cached tags for small values.
        return new LongTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeLong(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG;
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
