// Stand-in of Minecraft 1.20.1 net.minecraft.client.MouseHandler (SRG names), for the brivibex mod.
// GLFW mouse callbacks: the cursor position in window pixels; presses and wheel scrolls go to the open screen at
// the cursor's GUI-scaled position (discrete scrolling off, wheel sensitivity 1, as the default options).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** onMove */
    public void m_91561_(long window, double x, double y) {
        // The window handle is ignored in this stub; Minecraft acts only on events from its own
        // window.
        xpos = x;
        ypos = y;
    }

    /** onPress: action 1 press, 0 release (GLFW). */
    public void m_91530_(long window, int button, int action, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (action == 1 && screen != null) {
            screen.m_6375_(guiX(), guiY(), button);
        }
    }

    /** onScroll */
    public void m_91526_(long window, double xOffset, double yOffset) {
        Screen screen = minecraft.f_91080_;
        if (screen != null && yOffset != 0.0) {
            screen.m_6050_(guiX(), guiY(), yOffset);
        }
    }

    private double guiX() {
        Window window = minecraft.m_91268_();
        return xpos * window.m_85445_() / window.m_85441_();
    }

    private double guiY() {
        Window window = minecraft.m_91268_();
        return ypos * window.m_85446_() / window.m_85442_();
    }
}
