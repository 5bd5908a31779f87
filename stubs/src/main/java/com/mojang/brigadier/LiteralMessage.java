// Stand-in of Brigadier com.mojang.brigadier.LiteralMessage, for the brivibex mod.
// A fixed text message (Brigadier's built-in errors use it).
package com.mojang.brigadier;

public class LiteralMessage implements Message {
    private final String string;

    public LiteralMessage(String string) {
        this.string = string;
    }

    @Override
    public String getString() {
        return string;
    }

    @Override
    public String toString() {
        return string;
    }
}
