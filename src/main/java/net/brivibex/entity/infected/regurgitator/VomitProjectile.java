/*
 * Defines a thrown vomit blob whose hit, on an entity or a block, sets off one server-side splash
 * at its position. The splash plays a sound and gathers living entities within a 6-block box,
 * leaving out the shooter. Those within 2.75 blocks take damage that falls from 9 to 5, and those
 * within 6 blocks are knocked away with force that falls to zero. It then emits infected noise
 * over 14 blocks, broadcasts event 3 and removes itself. Clients react to event 3 with a particle
 * burst and draw a trail each tick; the server plays a flying sound every 8 ticks and removes the
 * blob after 200 ticks.
 */
package net.brivibex.entity.infected.regurgitator;

import java.util.List;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModSounds;
import net.brivibex.system.noise.InfectedNoiseSystem;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class VomitProjectile extends ThrowableProjectile {
    private static final float MAX_SPLASH_DAMAGE = 9.0f;
    private static final float MIN_SPLASH_DAMAGE = 5.0f;
    private static final double DAMAGE_RADIUS = 2.75D;
    private static final double KNOCKBACK_RADIUS = 6.0D;
    private static final double KNOCKBACK_STRENGTH = 1.45D;
    private static final double NOISE_RANGE = 14.0D;
    private static final DustParticleOptions VOMIT_TRAIL =
            new DustParticleOptions(new Vector3f(0.48f, 0.58f, 0.04f), 0.8f);

    public VomitProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Sets the owner first, so the impact filter and damage source can read the shooter back
     * later.
     */
    public VomitProjectile(Level level, LivingEntity shooter) {
        super(ModEntityTypes.VOMIT_PROJECTILE.get(), level);
        this.m_5602_(shooter);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.2D, shooter.m_20189_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        return 0.06f;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.doImpact(this.m_20182_());
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            this.doImpact(this.m_20182_());
        }
    }

    private void doImpact(Vec3 impactPos) {
        this.m_5496_(ModSounds.VOMIT_IMPACT.get(), 1.5f, 0.8f + this.f_19796_.m_188501_() * 0.4f);

        // A cube of half-size 6 reaches past a 6-block radius at its corners, so the distance
        // check below still matters.
        AABB area = new AABB(impactPos, impactPos).m_82400_(KNOCKBACK_RADIUS);
        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                area,
                candidate -> candidate.m_6084_() && candidate != this.m_19749_()
        );

        for (LivingEntity target : targets) {
            double distance = Math.sqrt(target.m_20275_(impactPos.f_82479_, impactPos.f_82480_, impactPos.f_82481_));

            // Exposure falls linearly: a distance of 0 deals 9, 1.375 deals 7 and 2.75 deals 5,
            // and targets farther away take no damage.
            if (distance <= DAMAGE_RADIUS) {
                float exposure = (float)(1.0D - (distance / DAMAGE_RADIUS));
                float damage = MIN_SPLASH_DAMAGE + ((MAX_SPLASH_DAMAGE - MIN_SPLASH_DAMAGE) * exposure);
                target.m_6469_(this.m_269291_().m_269299_(this, (LivingEntity) this.m_19749_()), damage);
            }

            if (distance > KNOCKBACK_RADIUS) {
                continue;
            }

            Vec3 knockDirection = target.m_20182_().m_82546_(impactPos).m_82541_();
            // A target standing on the impact point yields a zero vector after normalising, so a
            // random horizontal direction with a small upward part is used instead.
            if (knockDirection.m_82556_() < 1.0E-3D) {
                knockDirection = new Vec3(this.f_19796_.m_188583_(), 0.2D, this.f_19796_.m_188583_()).m_82541_();
            }

            // At 3 blocks the strength is 1.45 × 0.5 = 0.725; the upward push is 0.18 + 0.232,
            // plus up to 0.25 more when the direction already points upward.
            double strength = KNOCKBACK_STRENGTH * (1.0D - (distance / KNOCKBACK_RADIUS));
            target.m_20256_(target.m_20184_().m_82520_(
                    knockDirection.f_82479_ * strength,
                    0.18D + (strength * 0.32D) + (Math.max(0.0D, knockDirection.f_82480_) * 0.25D),
                    knockDirection.f_82481_ * strength
            ));
            target.f_19864_ = true;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            InfectedNoiseSystem.emit(
                    serverLevel,
                    impactPos,
                    NOISE_RANGE
            );
        }

        // The event is sent before the blob is removed, so clients still get the burst that
        // m_7822_ draws.
        this.m_9236_().m_7605_(this, (byte) 3);
        this.m_146870_();
    }

    @Override
    public void m_7822_(byte eventId) {
        // Other event ids go to the base class; only 3 draws the splash.
        if (eventId != 3) {
            super.m_7822_(eventId);
            return;
        }

        // The 48 particles alternate between two types, giving 24 of each, with small random
        // spread and mostly upward speed.
        for (int i = 0; i < 48; i++) {
            double vx = this.f_19796_.m_188583_() * 0.18D;
            double vy = 0.02D + (this.f_19796_.m_188500_() * 0.24D);
            double vz = this.f_19796_.m_188583_() * 0.18D;
            this.m_9236_().m_7106_(
                    i % 2 == 0 ? ParticleTypes.f_123753_ : VOMIT_TRAIL,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    vx,
                    vy,
                    vz
            );
        }

        for (int i = 0; i < 10; i++) {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123759_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    this.f_19796_.m_188583_() * 0.12D,
                    this.f_19796_.m_188500_() * 0.12D,
                    this.f_19796_.m_188583_() * 0.12D
            );
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            this.spawnArcTrail();
        } else if ((this.f_19797_ % 8) == 1) {
            this.m_5496_(ModSounds.VOMIT_FLY.get(), 0.55f, 0.88f + (this.f_19796_.m_188501_() * 0.24f));
        }

        // Removal comes on the 201st tick if nothing has been hit by then.
        if (this.f_19797_ > 200) {
            this.m_146870_();
        }
    }

    private void spawnArcTrail() {
        Vec3 motion = this.m_20184_();
        for (int i = 0; i < 4; i++) {
            // The steps are 0, 0.25, 0.5 and 0.75, placing four puffs between the stored earlier
            // coordinates and the current position; each drifts slightly against the motion.
            double progress = i / 4.0D;
            double x = this.f_19854_ + ((this.m_20185_() - this.f_19854_) * progress);
            double y = this.f_19855_ + ((this.m_20186_() - this.f_19855_) * progress);
            double z = this.f_19856_ + ((this.m_20189_() - this.f_19856_) * progress);

            this.m_9236_().m_7106_(
                    VOMIT_TRAIL,
                    x + (this.f_19796_.m_188500_() - 0.5D) * 0.08D,
                    y + (this.f_19796_.m_188500_() - 0.5D) * 0.08D,
                    z + (this.f_19796_.m_188500_() - 0.5D) * 0.08D,
                    -motion.f_82479_ * 0.035D,
                    -0.015D,
                    -motion.f_82481_ * 0.035D
            );
        }

        // Adds one extra particle only on even ticks.
        if ((this.f_19797_ & 1) == 0) {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123753_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    -motion.f_82479_ * 0.06D,
                    -0.025D,
                    -motion.f_82481_ * 0.06D
            );
        }
    }
}
