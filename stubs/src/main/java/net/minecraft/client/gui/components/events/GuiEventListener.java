// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.components.events.GuiEventListener (SRG names), for the brivibex mod.
// Input callbacks of a GUI element; each returns whether it handled the input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean m_6375_(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    default boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean m_5953_(double mouseX, double mouseY) {
        return false;
    }
}
