// Stand-in of Minecraft 1.20.1 net.minecraft.Util (SRG names), for the brivibex mod.
package net.minecraft;

public final class Util {
    private Util() {
    }

    // getMillis: monotonic milliseconds
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
