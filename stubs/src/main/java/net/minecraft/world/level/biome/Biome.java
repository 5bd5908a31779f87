// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.biome.Biome (SRG names), for the brivibex mod.
// A biome; the stand-in's levels only need its identity (key and tags come from its Holder).
package net.minecraft.world.level.biome;

public final class Biome {
}
