/*
 * Stationary water creature that sinks until it settles, then stays put and launches
 * TorpedoKidEntity children at the nearest visible player. Each AI step first handles sinking or
 * zeroes velocity, then on the server either counts ticks out of water, with damage every 20
 * ticks, or counts down productionCooldown and, every tenth tick once it reaches zero, looks for a
 * player and spawns a child. The attached flag records whether sinking is finished and is saved to
 * and read from the entity tag. Travel input is discarded and only piston movement is passed to
 * the parent class.
 */
package net.brivibex.entity.infected.motherbarnacle;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.brivibex.core.ModEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MotherBarnacleEntity extends PathfinderMob {

    private static final double DETECTION_RANGE = 28.0D;
    private static final int PRODUCTION_INTERVAL = 140;
    /**
     * Children are counted in a 48-block box, wider than the 28-block detection box, so a child
     * that swims off still counts.
     */
    private static final int MAX_ACTIVE_CHILDREN = 1;

    /**
     * Starts between 60 and 140 ticks (60 plus 0 to 80) after creation.
     */
    private int productionCooldown;
    private int dryTicks;
    /**
     * False until descendAndAttach finds the block below to settle on; persisted as "Attached".
     */
    private boolean attached;

    public MotherBarnacleEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.productionCooldown = 60 + level.f_46441_.m_188503_(81);
        this.f_21364_ = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 60.0D)
            .m_22268_(Attributes.f_22284_, 6.0D)
            .m_22268_(Attributes.f_22279_, 0.0D)
            .m_22268_(Attributes.f_22277_, 32.0D)
            .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // Sinking happens only in water and before settling; in every other case velocity is
        // forced to zero each step.
        if (!this.attached && this.m_20069_()) {
            this.descendAndAttach();
        } else {
            this.m_20256_(Vec3.f_82478_);
        }

        // Everything below spawns entities or deals damage, so it runs only on a server level; the
        // pattern variable supplies the ServerLevel that produceTorpedoKid needs.
        if (this.m_9236_().f_46443_ || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!this.m_20069_()) {
            this.dryTicks++;
            // Example: damage lands at dryTicks 40, 60, 80 and so on; 20 fails the > 20 test, so
            // the first hit comes 40 ticks after leaving water.
            if (this.dryTicks > 20 && this.dryTicks % 20 == 0) {
                this.m_6469_(this.m_269291_().m_269483_(), 2.0F);
            }
            // Returning here freezes productionCooldown while the mother is out of water.
            return;
        }

        this.dryTicks = 0;
        if (this.productionCooldown > 0) {
            this.productionCooldown--;
        }

        // The tick-count test means that even with the cooldown at zero, the player scan runs on
        // only one tick in ten.
        if (this.f_19797_ % 10 != 0 || this.productionCooldown > 0) {
            return;
        }

        Player target = this.findVisiblePlayer();
        if (target == null) {
            return;
        }

        // With the limit at 1, any live child of this mother nearby blocks production and restarts
        // the full cooldown, instead of rechecking ten ticks later.
        if (this.countActiveChildren() >= MAX_ACTIVE_CHILDREN) {
            this.productionCooldown = this.nextProductionCooldown();
            return;
        }

        this.produceTorpedoKid(serverLevel, target);
        this.productionCooldown = this.nextProductionCooldown();
    }

    private void descendAndAttach() {
        BlockPos feet = this.m_20183_();
        BlockPos below = feet.m_7495_();
        if (this.m_9236_().m_6425_(below).m_205070_(FluidTags.f_13131_)
            || this.m_9236_().m_8055_(below).m_60812_(this.m_9236_(), below).m_83281_()) {
            // Sinks 0.06 blocks per step while the block below holds water or passes the m_83281_
            // shape test.
            this.m_6034_(this.m_20185_(), this.m_20186_() - 0.06D, this.m_20189_());
            this.m_20256_(Vec3.f_82478_);
            return;
        }

        this.attached = true;
        // Snaps the height to the feet block row so it comes to rest at a whole block height.
        this.m_6034_(this.m_20185_(), feet.m_123342_(), this.m_20189_());
        this.m_20256_(Vec3.f_82478_);
    }

    @Nullable
    private Player findVisiblePlayer() {
        // Picks the nearest player by squared distance; because the box is a cube reaching 28
        // blocks along each axis, a player near a corner up to about 48.5 blocks away can still be
        // chosen.
        return this.m_9236_()
            .m_6443_(
                Player.class,
                this.m_20191_().m_82400_(DETECTION_RANGE),
                player -> player.m_6084_()
                    && !player.m_7500_()
                    && !player.m_5833_()
                    && this.m_21574_().m_148306_(player)
            )
            .stream()
            .min(Comparator.comparingDouble(this::m_20280_))
            .orElse(null);
    }

    private int countActiveChildren() {
        AABB area = this.m_20191_().m_82400_(48.0D);
        return this.m_9236_().m_6443_(
            TorpedoKidEntity.class,
            area,
            kid -> kid.isSpawnedBy(this.m_20148_()) && !kid.m_213877_()
        ).size();
    }

    private int nextProductionCooldown() {
        // Yields 120 to 160 ticks: 140 plus 0 to 40, minus 20.
        return PRODUCTION_INTERVAL + this.f_19796_.m_188503_(41) - 20;
    }

    private void produceTorpedoKid(ServerLevel level, Player target) {
        TorpedoKidEntity kid = ModEntityTypes.TORPEDO_KID.get().m_20615_(level);
        if (kid == null) {
            return;
        }

        // The spawn point is a random spot 0.75 blocks out and 1.15 blocks up.
        double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
        Vec3 spawn = this.m_20182_().m_82520_(Math.cos(angle) * 0.75D, 1.15D, Math.sin(angle) * 0.75D);
        BlockPos spawnPos = BlockPos.m_274446_(spawn);
        if (!level.m_6425_(spawnPos).m_205070_(FluidTags.f_13131_)) {
            // If that block holds no water the attempt is dropped, yet the caller still resets the
            // cooldown, so the next try waits a full interval.
            return;
        }

        kid.m_7678_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_, this.f_19796_.m_188501_() * 360.0F, 0.0F);
        kid.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.MOB_SUMMONED, null, null);
        // Links the child to this mother and the target, and must run before m_7967_ adds it to
        // the level.
        kid.configure(this, target);
        level.m_7967_(kid);
    }

    @Override
    public void m_7023_(Vec3 travelVector) {
        // Discards travel input so the mother never moves under its own power.
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        // Every other movement source is ignored, so only pistons can shift the mother.
        if (type == MoverType.PISTON) {
            super.m_6478_(type, movement);
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6040_() {
        return true;
    }

    @Override
    public int m_6062_() {
        return 6000;
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(
        ServerLevelAccessor level,
        DifficultyInstance difficulty,
        MobSpawnType spawnType,
        @Nullable SpawnGroupData data,
        @Nullable CompoundTag tag
    ) {
        // Resetting attached makes a freshly spawned mother always sink before settling.
        this.attached = false;
        this.m_146922_(this.f_19796_.m_188501_() * 360.0F);
        // Copies the random yaw into f_20883_ so both start with the same value.
        this.f_20883_ = this.m_146908_();
        return super.m_6518_(level, difficulty, spawnType, data, tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Attached", this.attached);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key reads false, so the mother resumes sinking after loading.
        this.attached = tag.m_128471_("Attached");
    }
}
