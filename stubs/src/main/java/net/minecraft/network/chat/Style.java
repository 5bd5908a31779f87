// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.Style (SRG names), for the brivibex mod.
// Immutable text style: colour, format flags, click and hover events; each "with" returns a changed copy.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * This stub has no equals, so styles compare by identity; Minecraft's Style compares its fields,
 * so two equal but separately built styles, and components holding them, differ only here.
 */
public final class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);
    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    // getClickEvent
    public ClickEvent m_131182_() {
        return clickEvent;
    }

    // getHoverEvent
    public HoverEvent m_131186_() {
        return hoverEvent;
    }

    // withColor(int rgb)
    public Style m_178520_(int rgb) {
        return new Style(TextColor.m_131266_(rgb), bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    // withBold
    public Style m_131136_(Boolean value) {
        return new Style(color, value, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    // withClickEvent
    public Style m_131142_(ClickEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, event, hoverEvent);
    }

    // withHoverEvent
    public Style m_131144_(HoverEvent event) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, event);
    }

    // applyFormat: a colour replaces the colour, a format sets its flag, RESET clears everything
    public Style m_131157_(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return f_131099_;
        }
        if (format.m_126665_() != null) {
            return new Style(TextColor.m_131266_(format.m_126665_()), bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
        }
        return new Style(color,
                format == ChatFormatting.BOLD ? Boolean.TRUE : bold,
                format == ChatFormatting.ITALIC ? Boolean.TRUE : italic,
                format == ChatFormatting.UNDERLINE ? Boolean.TRUE : underlined,
                format == ChatFormatting.STRIKETHROUGH ? Boolean.TRUE : strikethrough,
                format == ChatFormatting.OBFUSCATED ? Boolean.TRUE : obfuscated,
                clickEvent, hoverEvent);
    }
}
