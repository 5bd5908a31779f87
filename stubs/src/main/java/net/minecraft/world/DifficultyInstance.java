// Stand-in of Minecraft 1.20.1 net.minecraft.world.DifficultyInstance (SRG names), for the brivibex mod.
// Handed to finalizeSpawn; nothing the mod runs reads the local difficulty, so the stand-in computes none.
package net.minecraft.world;

public class DifficultyInstance {
}
