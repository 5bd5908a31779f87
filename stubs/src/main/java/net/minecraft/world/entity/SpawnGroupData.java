// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.SpawnGroupData (SRG names), for the brivibex mod.
// Data shared by the mobs of one spawn group.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
