// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.platform.Window (SRG names), for the brivibex mod.
// The game window's framebuffer size and GUI scale (largest scale that keeps at least 320x240 GUI pixels).
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale;

    public Window(int width, int height) {
        setSize(width, height);
    }

    /** Resizes the window, as GLFW's framebuffer size callback would. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Always takes the largest fitting scale; Minecraft applies the GUI scale option instead.
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        this.guiScale = scale;
    }

    public int m_85441_() {
        return width;
    }

    public int m_85442_() {
        return height;
    }

    public int m_85445_() {
        int scaled = (int) (width / guiScale);
        return width / guiScale > scaled ? scaled + 1 : scaled;
    }

    public int m_85446_() {
        int scaled = (int) (height / guiScale);
        return height / guiScale > scaled ? scaled + 1 : scaled;
    }
}
