// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.Enemy (SRG names), for the brivibex mod.
// Marks hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
