// Stand-in of Minecraft 1.20.1 net.minecraft.nbt.ByteTag (SRG names), for the brivibex mod.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    // valueOf
    public static ByteTag m_128266_(byte data) {
        // A new tag each call; vanilla caches one per byte value.
        return new ByteTag(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    @Override
    public byte m_7060_() {
        return TAG_BYTE;
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
