// Stand-in of Brigadier com.mojang.brigadier.suggestion.Suggestion, for the brivibex mod.
// One completion: the text that replaces a span of the typed line.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    /**
     * Brigadier's toString also shows range and tooltip.
     */
    @Override
    public String toString() {
        return text;
    }
}
