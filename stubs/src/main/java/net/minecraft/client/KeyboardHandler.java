// Stand-in of Minecraft 1.20.1 net.minecraft.client.KeyboardHandler (SRG names), for the brivibex mod.
// GLFW key callback: a press goes to the open screen; only while no screen is open does it click the key mappings
// bound to that key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** action: 0 release, 1 press, 2 repeat (GLFW). */
    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            // Releases are dropped; Minecraft sends them to keyReleased.
            if (action != 0) {
                screen.m_7933_(key, scanCode, modifiers);
            }
            return;
        }
        if (action == 1) {
            KeyMapping.m_90835_(InputConstants.m_84827_(key, scanCode));
        }
    }
}
