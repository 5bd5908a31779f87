// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.MoverType (SRG names), for the brivibex mod.
// What is moving an entity.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
