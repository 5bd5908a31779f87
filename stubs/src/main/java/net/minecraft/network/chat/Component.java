// Stand-in of Minecraft 1.20.1 net.minecraft.network.chat.Component (SRG names), for the brivibex mod.
// A chat text: its own contents (literal or translatable), a style, and appended siblings.
package net.minecraft.network.chat;

import java.util.List;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    // getStyle
    Style m_7383_();

    // getSiblings
    List<Component> m_7360_();

    /** Plain text of this component's own contents, translations resolved (stand-in's part of getString). */
    String contentsText();

    // copy
    MutableComponent m_6881_();

    /** Plain text of the contents and all siblings, translated through en_us. */
    @Override
    default String getString() {
        StringBuilder text = new StringBuilder(contentsText());
        for (Component sibling : m_7360_()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, null);
    }

    // translatable
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    // translatable with arguments
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    // empty
    static MutableComponent m_237119_() {
        return new MutableComponent("", null, null);
    }
}
