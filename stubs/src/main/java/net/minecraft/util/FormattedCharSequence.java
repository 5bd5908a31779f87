// Stand-in of Minecraft 1.20.1 net.minecraft.util.FormattedCharSequence (SRG names), for the brivibex mod.
// A line of styled text, walked character by character (what Font.split returns).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    // accept
    boolean m_13731_(FormattedCharSink sink);

    // forward: the text's code points, all in one style
    static FormattedCharSequence m_13714_(String text, Style style) {
        return sink -> {
            for (int i = 0; i < text.length(); ) {
                int cp = text.codePointAt(i);
                if (!sink.m_6411_(i, style, cp)) {
                    return false;
                }
                i += Character.charCount(cp);
            }
            return true;
        };
    }
}
