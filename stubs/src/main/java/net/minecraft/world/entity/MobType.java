// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.MobType (SRG names), for the brivibex mod.
// Creature kind, read by enchantment damage bonuses.
package net.minecraft.world.entity;

public class MobType {
    /** UNDEFINED */
    public static final MobType f_21640_ = new MobType();
    /** WATER */
    public static final MobType f_21644_ = new MobType();
}
