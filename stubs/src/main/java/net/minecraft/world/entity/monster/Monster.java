// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.monster.Monster (SRG names), for the brivibex mod.
// A hostile pathfinding mob: hostile sounds, removed in peaceful.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this stub discards every monster in peaceful without asking
 * shouldDespawnInPeaceful, and it has no light-based spawn or darkness rules.
 */
public abstract class Monster extends PathfinderMob implements Enemy {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** createMonsterAttributes */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.m_21552_().m_22266_(Attributes.f_22281_);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.HOSTILE;
    }

    @Override
    public void m_6043_() {
        if (this.m_9236_().m_46791_() == Difficulty.PEACEFUL) this.m_146870_();
        else super.m_6043_();
    }
}
