// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.animal.WaterAnimal (SRG names), for the brivibex mod.
// A mob that breathes water: out of water it loses air and drowns (2 damage at -20 air).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21644_;
    }

    @Override
    public void m_6075_() {
        int air = this.m_20146_();
        super.m_6075_();
        if (this.m_6084_() && !this.m_20072_()) {
            this.m_20301_(air - 1);
            if (this.m_20146_() == -20) {
                this.m_20301_(0);
                this.m_6469_(this.m_269291_().m_269063_(), 2.0F);
            }
        } else {
            this.m_20301_(300);
        }
    }
}
