// Stand-in of Brigadier com.mojang.brigadier.Message, for the brivibex mod.
// A text that can be shown to a command source.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
