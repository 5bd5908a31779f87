// Stand-in of Minecraft 1.20.1 net.minecraft.nbt.ShortTag (SRG names), for the brivibex mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private final short data;

    private ShortTag(short data) {
        this.data = data;
    }

    // valueOf
    public static ShortTag m_129258_(short data) {
        // Always new here; Minecraft's valueOf reuses cached tags for small values.
        return new ShortTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeShort(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_SHORT;
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
