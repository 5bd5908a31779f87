// Stand-in of Minecraft 1.20.1 net.minecraft.commands.CommandSource (SRG names), for the brivibex mod.
// Where command feedback goes (a player's chat, the server console).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    void m_213846_(Component message);

    // acceptsSuccess
    default boolean m_6999_() {
        // Vanilla declares this abstract, with no default.
        return true;
    }

    // acceptsFailure
    default boolean m_7028_() {
        return true;
    }

    // shouldInformAdmins
    default boolean m_6102_() {
        return true;
    }
}
