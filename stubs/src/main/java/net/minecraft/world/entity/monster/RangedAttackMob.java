// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.RangedAttackMob (SRG names), for the brivibex mod.
// A mob that can shoot at a target.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;

public interface RangedAttackMob {
    /** performRangedAttack */
    void m_6504_(LivingEntity target, float pullProgress);
}
