/*
 * Defines a hostile crawling mob that grips walls and ceilings and leaps at targets. Each tick on
 * the server side, it counts down its leap cooldown and recomputes a two-bit attachment byte from
 * nearby blocks and its collision flag. It then changes its vertical motion and gravity to match.
 * The byte lives in synced entity data, so the renderer can read isCeilingAttached on the client.
 * The leap goal can use canLeap and resetLeapCooldown to pace its leaps.
 */
package net.brivibex.entity.infected.crawler;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.crawler.goal.CrawlerLeapGoal;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CrawlerEntity extends PathfinderMob {

    /**
     * Synced byte holding the CLIMBING and CEILING bits; both set gives 3.
     */
    private static final EntityDataAccessor<Byte> ATTACHMENT =
            SynchedEntityData.m_135353_(CrawlerEntity.class, EntityDataSerializers.f_135027_);

    private static final byte CLIMBING = 1;
    private static final byte CEILING = 2;

    /**
     * Ticks left before canLeap returns true; only the server branch of the tick counts it down.
     */
    private int leapCooldown;

    public CrawlerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Chains six attribute defaults onto the base mob builder.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22278_, 0.1D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the attachment byte with no bits set, so both flag readers start false.
        this.f_19804_.m_135372_(ATTACHMENT, (byte) 0);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win when goals compete, so floating comes before leaping, which
        // comes before melee.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new CrawlerLeapGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, false) {
            @Override
            protected double m_6639_(LivingEntity entity) {
                return 1.25D;
            }
        });
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                true,
                target -> target instanceof Player player && !player.m_7500_() && !player.m_5833_()
        ));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The cooldown and attachment only change where the level's f_46443_ flag is false; the
        // synced byte carries the result to the other side.
        if (!this.m_9236_().f_46443_) {
            if (this.leapCooldown > 0) {
                this.leapCooldown--;
            }

            updateAttachment();
        }
    }

    /**
     * Sets the synced flags first, then changes gravity, vertical motion and fall distance to
     * match; the ceiling case takes precedence over climbing.
     */
    private void updateAttachment() {
        BlockPos pos = this.m_20183_();
        // && binds tighter than ||, so the block directly above counts on its own, while the block
        // two up counts only if the box top is at least 1.65 above the feet block. For example, at
        // y 64 the top must reach 65.65.
        boolean ceiling = this.m_9236_().m_8055_(pos.m_7494_()).m_60783_(this.m_9236_(), pos.m_7494_(), Direction.DOWN)
                || this.m_9236_().m_8055_(pos.m_6630_(2)).m_60783_(this.m_9236_(), pos.m_6630_(2), Direction.DOWN)
                && this.m_20191_().f_82292_ >= pos.m_123342_() + 1.65D;
        boolean climbing = this.f_19862_;

        byte flags = 0;
        if (climbing) {
            flags |= CLIMBING;
        }
        if (ceiling) {
            flags |= CEILING;
        }
        this.f_19804_.m_135381_(ATTACHMENT, flags);

        Vec3 motion = this.m_20184_();
        if (ceiling) {
            this.m_20242_(true);
            // Clamps downward or slow motion up to 0.08: -0.3 becomes 0.08, while 0.2 is kept.
            double upwardGrip = motion.f_82480_ < 0.08D ? 0.08D : motion.f_82480_;
            this.m_20334_(motion.f_82479_, upwardGrip, motion.f_82481_);
            // Clearing fall distance keeps a drop from the ceiling from carrying stored height.
            this.f_19789_ = 0.0F;
        } else if (climbing) {
            this.m_20242_(false);
            LivingEntity target = this.m_5448_();
            // Scales the height gap to the target by 0.18 and clamps it to -0.12..0.32. A target 3
            // blocks higher gives 0.54, which becomes 0.32; a target 1 block lower gives -0.12.
            // With no target it uses 0.22.
            double vertical = target == null ? 0.22D : Math.max(-0.12D, Math.min(0.32D, (target.m_20186_() - this.m_20186_()) * 0.18D));
            // Max with the current speed means the climb never slows a faster upward motion.
            this.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, vertical), motion.f_82481_);
            this.f_19789_ = 0.0F;
        } else {
            this.m_20242_(false);
        }
    }

    public boolean isClimbing() {
        return (this.f_19804_.m_135370_(ATTACHMENT) & CLIMBING) != 0;
    }

    public boolean isCeilingAttached() {
        return (this.f_19804_.m_135370_(ATTACHMENT) & CEILING) != 0;
    }

    public boolean canLeap() {
        return this.leapCooldown <= 0;
    }

    public void resetLeapCooldown() {
        // Draws 50 to 80 ticks, because the bound of 31 is exclusive.
        this.leapCooldown = 50 + this.f_19796_.m_188503_(31);
    }

    @Override
    public boolean m_6147_() {
        // Treats either attachment bit as being on a climbable surface.
        return this.isClimbing() || this.isCeilingAttached();
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Returns false with no other effect.
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public int m_5792_() {
        return 4;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Override
    public int m_213860_() {
        return 7;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return ModSounds.CRAWLER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.CRAWLER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.CRAWLER_DEATH.get();
    }

    @Override
    public int m_8100_() {
        return 90;
    }
}
