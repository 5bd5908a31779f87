// Stand-in of Minecraft 1.20.1 net.minecraft.world.InteractionHand, for the brivibex mod.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
