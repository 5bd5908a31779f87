// Stand-in of Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType (SRG names), for the brivibex mod.
// A kind of damage: the food exhaustion a hit costs a player.
package net.minecraft.world.damagesource;

public record DamageType(float f_268714_) {
}
