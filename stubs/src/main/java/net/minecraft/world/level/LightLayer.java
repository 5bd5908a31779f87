// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.LightLayer (SRG names), for the brivibex mod.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
