// Stand-in of Minecraft 1.20.1 net.minecraft.world.effect.MobEffectCategory (SRG names), for the brivibex mod.
// Whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
