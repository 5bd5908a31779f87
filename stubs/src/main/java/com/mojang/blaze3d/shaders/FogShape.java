// Stand-in of Minecraft 1.20.1 com.mojang.blaze3d.shaders.FogShape (SRG names), for the brivibex mod.
package com.mojang.blaze3d.shaders;

public enum FogShape {
    SPHERE,
    CYLINDER
}
