// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.platform.TextureUtil (SRG names), for the brivibex mod.
// Hands out texture ids the way glGenTextures would: unique, increasing.
package com.mojang.blaze3d.platform;

import java.util.concurrent.atomic.AtomicInteger;

public class TextureUtil {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public static int m_85280_() {
        // Counts up from 1 instead of asking OpenGL for an id.
        return NEXT_ID.getAndIncrement();
    }
}
