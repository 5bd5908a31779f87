// Stand-in of Minecraft 1.20.1 net.minecraft.client.gui.components.Renderable (SRG names), for the brivibex mod.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public interface Renderable {
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
