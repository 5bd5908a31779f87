// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.RenderShape (SRG names), for the brivibex mod.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
