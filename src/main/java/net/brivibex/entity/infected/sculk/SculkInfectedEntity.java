/*
 * Slow, heavily armoured melee mob that targets players by their noise level from
 * PlayerNoiseTracker. Every 10 server ticks it keeps its player target while that player is within
 * 3 blocks or has noise of at least 0.01. Otherwise it drops the target and picks the nearest loud
 * player within 40 blocks. canAttack uses the same 0.01 and 3-block test, so a quiet player far
 * away is neither chased nor attacked.
 */
package net.brivibex.entity.infected.sculk;

import java.util.Comparator;

import net.brivibex.system.noise.PlayerNoiseTracker;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

public final class SculkInfectedEntity extends PathfinderMob {
    public SculkInfectedEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.14D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.35D);
    }

    @Override
    protected void m_8099_() {
        // Only HurtByTargetGoal sets targets through the goal system; players are chosen by the
        // noise scan in the tick method instead.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 0.8D, false));
        this.f_21345_.m_25352_(7, new RandomStrollGoal(this, 0.45D));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The target scan runs on the server once every 10 ticks of the mob's age.
        if (this.m_9236_().f_46443_ || this.f_19797_ % 10 != 0) {
            return;
        }

        // A target that has gone quiet and is not close by is dropped, then the loudest nearby player is sought
        if (this.m_5448_() instanceof ServerPlayer trackedPlayer && this.m_5448_().m_6084_()) {
            // 9.0 is 3 blocks squared; a player that is close but silent is still held.
            boolean keepTarget = this.m_20280_(trackedPlayer) < 9.0D
                    || PlayerNoiseTracker.getData(trackedPlayer.m_20148_()).getNoiseLevel() >= 0.01F;
            if (keepTarget) {
                return;
            }
            this.m_6710_(null);
        }

        // Takes a new target only at noise 0.025 or more, above the 0.01 needed to keep one. A
        // player at 0.02 is kept if already tracked but never newly picked.
        this.m_9236_().m_6907_().stream()
                .filter(ServerPlayer.class::isInstance)
                .map(ServerPlayer.class::cast)
                .filter(p -> !p.m_5833_() && !p.m_7500_())
                .filter(p -> this.m_20280_(p) <= 40.0D * 40.0D)
                .filter(p -> PlayerNoiseTracker.getData(p.m_20148_()).getNoiseLevel() >= 0.025F)
                .min(Comparator.comparingDouble(this::m_20280_))
                .ifPresent(this::m_6710_);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        if (!super.m_6779_(target)) {
            return false;
        }
        if (target instanceof ServerPlayer player) {
            // Other living targets pass once the parent check allows them; players also need noise
            // or closeness.
            return PlayerNoiseTracker.getData(player.m_20148_()).getNoiseLevel() >= 0.01F || this.m_20280_(player) < 9.0D;
        }
        return true;
    }

    @Override
    public int m_213860_() {
        return 15;
    }
}
