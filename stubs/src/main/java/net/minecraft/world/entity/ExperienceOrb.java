// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.ExperienceOrb (SRG names), for the brivibex mod.
// Experience dropped by a kill: falls, drifts toward the nearest player within 8 blocks, and gives
// its value to the player who touches it (giveExperiencePoints); despawns after 6000 ticks.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, this stub looks for a player every tick rather than every 20. Pickup skips
 * Forge's PlayerXpEvent.PickupXp, the player's pickup delay, Mending repairs and orb counts, and
 * only Age and Value are saved, without Health or Count.
 */
public class ExperienceOrb extends Entity {
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** award: one orb holding the whole amount. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount <= 0) return;
        ExperienceOrb orb = new ExperienceOrb(EntityType.f_20570_, level);
        orb.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        orb.value = amount;
        level.m_7967_(orb);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0, -0.03, 0.0));
        Player nearest = null;
        for (Player player : this.m_9236_().m_6907_()) {
            if (!player.m_5833_() && player.m_20280_(this) < 64.0 && (nearest == null || player.m_20280_(this) < nearest.m_20280_(this))) {
                nearest = player;
            }
        }
        if (nearest != null) {
            Vec3 to = new Vec3(nearest.m_20185_() - this.m_20185_(), nearest.m_20188_() - this.m_20186_(), nearest.m_20189_() - this.m_20189_());
            double closeness = 1.0 - Math.sqrt(to.m_82556_()) / 8.0;
            this.m_20256_(this.m_20184_().m_82549_(to.m_82541_().m_82490_(closeness * closeness * 0.1)));
        }
        this.m_6478_(MoverType.SELF, this.m_20184_());
        float friction = this.m_20096_() ? 0.6F * 0.98F : 0.98F;
        Vec3 v = this.m_20184_();
        this.m_20334_(v.f_82479_ * friction, v.f_82480_ * 0.98, v.f_82481_ * friction);
        if (nearest != null && !this.m_9236_().f_46443_ && this.m_20191_().m_82381_(nearest.m_20191_())) {
            nearest.m_6756_(this.value);
            this.m_146870_();
        }
        if (++this.age >= 6000) this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", this.age);
        tag.m_128405_("Value", this.value);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.age = tag.m_128451_("Age");
        this.value = tag.m_128451_("Value");
    }
}
