// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.Font (SRG names), for the brivibex mod.
// Text metrics with a fixed glyph advance of 6 pixels (Minecraft's usual ASCII width) and 9-pixel lines; split word-wraps.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * Every code point counts 6 pixels here, unlike Minecraft, which adds up each glyph's own advance.
 */
public class Font {
    static final int GLYPH_WIDTH = 6;
    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.codePointCount(0, text.length()) * GLYPH_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /**
     * Lines are wrapped by character count from the fixed advance, not by Minecraft's measured
     * glyph widths and styles.
     */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / GLYPH_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                // A word longer than a line is cut, as Minecraft's splitter does.
                while (word.length() > perLine) {
                    if (line.length() > 0) {
                        lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                        line.setLength(0);
                    }
                    lines.add(FormattedCharSequence.m_13714_(word.substring(0, perLine), Style.f_131099_));
                    word = word.substring(perLine);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                    lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.m_13714_(line.toString(), Style.f_131099_));
        }
        return lines;
    }

    static String plain(FormattedCharSequence text) {
        StringBuilder out = new StringBuilder();
        text.m_13731_((index, style, codePoint) -> {
            out.appendCodePoint(codePoint);
            return true;
        });
        return out.toString();
    }
}
