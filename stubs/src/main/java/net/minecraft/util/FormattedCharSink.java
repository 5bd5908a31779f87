// Stand-in of Minecraft 1.20.1 net.minecraft.util.FormattedCharSink (SRG names), for the brivibex mod.
// Receives styled characters one code point at a time; false stops the walk.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    // accept
    boolean m_6411_(int position, Style style, int codePoint);
}
