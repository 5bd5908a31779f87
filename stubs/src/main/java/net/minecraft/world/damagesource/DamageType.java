// Stand-in of Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType (SRG names), for the brivibex mod.
// A kind of damage: its death-message id and the food exhaustion a hit costs a player.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268714_) {
}
