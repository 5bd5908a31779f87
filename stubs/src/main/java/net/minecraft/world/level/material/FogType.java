// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.material.FogType (SRG names), for the brivibex mod.
// What the camera is inside of, which picks the fog.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA,
    WATER,
    POWDER_SNOW,
    NONE
}
