// Stand-in of Minecraft 1.20.1 net.minecraft.util.Mth (SRG names), for the brivibex mod.
// Math helpers; sin/cos computed directly instead of Minecraft's lookup table.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    // sin
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    // cos
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    // floor
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }

    // clamp(int)
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    // clamp(float)
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    // clamp(double)
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    // lerp(delta, start, end)
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
