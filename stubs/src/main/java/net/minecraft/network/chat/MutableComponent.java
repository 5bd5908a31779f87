// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent (SRG names), for the brivibex mod.
// Literal or translatable contents; translations go through Language and fill %s / %n$s from the arguments.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String translationKey() {
        return key;
    }

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public String contentsText() {
        if (key == null) {
            return literal;
        }
        Language language = Language.m_128107_();
        if (!language.m_6722_(key)) {
            return key;
        }
        String format = language.m_6834_(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '%' || i + 1 >= format.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            while (j < format.length() && Character.isDigit(format.charAt(j))) {
                j++;
            }
            if (j >= format.length()) {
                out.append(c);
            } else if (format.charAt(j) == '%' && j == i + 1) {
                out.append('%');
                i = j;
            } else if (format.charAt(j) == 's' && j == i + 1) {
                out.append(arg(next++));
                i = j;
            } else if (j > i + 1 && format.startsWith("$s", j)) {
                out.append(arg(Integer.parseInt(format.substring(i + 1, j)) - 1));
                i = j + 1;
            } else {
                // Any other % sequence, such as %d, is copied as typed here; in Minecraft an
                // unsupported sequence makes the whole translation fall back to its unformatted
                // string.
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        // An index outside the arguments gives empty text here; in Minecraft such an index makes
        // the whole translation fall back to its unformatted string.
        if (index < 0 || index >= args.length) {
            return "";
        }
        Object arg = args[index];
        return arg instanceof Component c ? c.getString() : String.valueOf(arg);
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    // setStyle
    public MutableComponent m_6270_(Style newStyle) {
        this.style = newStyle;
        return this;
    }

    // append
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    // append(String)
    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    // withStyle(UnaryOperator<Style>)
    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_6270_(change.apply(style));
    }

    // withStyle(ChatFormatting)
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.m_131157_(format));
    }

    // withStyle(ChatFormatting...)
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            style = style.m_131157_(format);
        }
        return this;
    }

    // Same contents, style and siblings, as Minecraft compares components (e.g. a button's label).
    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent c && java.util.Objects.equals(literal, c.literal)
                && java.util.Objects.equals(key, c.key) && java.util.Arrays.equals(args, c.args)
                && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(literal, key, java.util.Arrays.hashCode(args), siblings);
    }

    @Override
    public String toString() {
        return (key == null ? "literal{" + literal + "}" : "translation{key='" + key + "'}") + (siblings.isEmpty() ? "" : siblings);
    }
}
