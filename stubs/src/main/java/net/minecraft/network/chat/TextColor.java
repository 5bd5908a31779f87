// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.TextColor (SRG names), for the brivibex mod.
package net.minecraft.network.chat;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    // fromRgb
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb);
    }

    @Override
    public boolean equals(Object o) {
        // Minecraft also compares colour names.
        return o instanceof TextColor t && t.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
