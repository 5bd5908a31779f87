// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.Entity (SRG names), for the brivibex mod.
// Position, motion with block collision (non-empty collision shapes count as full cubes) and
// step-up, fluids, fire, fall distance, UUID, synched data, persistent data, NBT save/load,
// removal, and the players that track it (start/stopSeenByPlayer within tracking range).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Differs from Minecraft's Entity in having no vehicles, passengers, poses or custom names;
 * narrower differences are noted where they occur.
 */
public abstract class Entity {
    private static int entityCounter;
    private final EntityType<?> type;
    private Level level;
    private int id = ++entityCounter;
    private UUID uuid;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private RemovalReason removalReason;
    private boolean noGravity, silent, invulnerable, invisible, sprinting, shiftKeyDown;
    private int remainingFireTicks;
    private int airSupply = 300;
    private CompoundTag persistentData;
    private final Set<ServerPlayer> seenBy = new HashSet<>();
    protected final EntityDimensions dimensions;
    protected boolean wasTouchingWater;
    protected boolean wasEyeInWater;
    protected float maxUpStep = 0.0F;
    public boolean f_19794_;   // noPhysics
    public boolean f_19811_;   // noCulling
    public boolean f_19812_;   // hasImpulse
    public boolean f_19862_;   // horizontalCollision
    public boolean f_19863_;   // verticalCollision
    public boolean f_19864_;   // hurtMarked
    public Vec3 f_19865_ = Vec3.f_82478_;   // stuckSpeedMultiplier, public through the mod's access transformer
    public float f_19789_;     // fallDistance
    public double f_19854_, f_19855_, f_19856_;   // xo, yo, zo
    public float f_19859_, f_19860_;   // yRotO, xRotO
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;       // tickCount
    public int f_19802_;       // invulnerableTime
    protected final SynchedEntityData f_19804_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.uuid = UUID.randomUUID();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
    }

    // ---- identity ----
    public int m_19879_() { return this.id; }
    public UUID m_20148_() { return this.uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return this.type; }
    public Level m_9236_() { return this.level; }
    public void m_284535_(Level level) { this.level = level; }
    @Nullable
    public MinecraftServer m_20194_() { return this.level.m_7654_(); }
    public RandomSource m_217043_() { return this.f_19796_; }
    public DamageSources m_269291_() { return this.level.m_269111_(); }
    protected abstract void m_8097_();
    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) { }

    /** interact: what a player's right click on this entity does; nothing by default. */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    /** Forge: data kept with the entity under "ForgeData". */
    public CompoundTag getPersistentData() {
        if (this.persistentData == null) this.persistentData = new CompoundTag();
        return this.persistentData;
    }

    // ---- position and rotation ----
    public double m_20185_() { return this.position.f_82479_; }
    public double m_20186_() { return this.position.f_82480_; }
    public double m_20189_() { return this.position.f_82481_; }
    public Vec3 m_20182_() { return this.position; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
    public int m_146903_() { return (int) Math.floor(m_20185_()); }
    public int m_146904_() { return (int) Math.floor(m_20186_()); }
    public int m_146907_() { return (int) Math.floor(m_20189_()); }
    public AABB m_20191_() { return this.bb; }
    public float m_20205_() { return this.dimensions.f_20377_(); }
    public float m_20206_() { return this.dimensions.f_20378_(); }
    /** getEyeHeight */
    public float m_20192_() { return this.m_6380_(this.dimensions); }
    /** getStandingEyeHeight */
    protected float m_6380_(EntityDimensions dims) { return dims.f_20378_() * 0.85F; }
    public double m_20188_() { return m_20186_() + m_20192_(); }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public float m_146908_() { return this.yRot; }
    public float m_146909_() { return this.xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** setPos: moves the entity and its bounding box. */
    public void m_6034_(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        float w = this.m_20205_() / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + this.m_20206_(), z + w);
    }

    /** absMoveTo / moveTo: position, rotation and previous position together. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.m_6034_(x, y, z);
        this.f_19854_ = x;
        this.f_19855_ = y;
        this.f_19856_ = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** moveTo(BlockPos, yaw, pitch): stands on the block's bottom centre. */
    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, xRot);
    }

    /** getPosition(partialTick) */
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partial, f_19855_ + (m_20186_() - f_19855_) * partial,
                f_19856_ + (m_20189_() - f_19856_) * partial);
    }

    /** getViewVector: from the (interpolated) view pitch and yaw. */
    public Vec3 m_20252_(float partial) {
        float pitch = partial == 1.0F ? m_146909_() : f_19860_ + (m_146909_() - f_19860_) * partial;
        return Vec3.m_82498_(pitch, this.m_5675_(partial));
    }

    /** getViewYRot */
    public float m_5675_(float partial) {
        return partial == 1.0F ? this.yRot : this.f_19859_ + (this.yRot - this.f_19859_) * partial;
    }

    public double m_20280_(Entity other) { return this.m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }
    public double m_20238_(Vec3 v) { return this.m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public float m_20270_(Entity other) { return (float) Math.sqrt(this.m_20280_(other)); }

    // ---- motion ----
    public Vec3 m_20184_() { return this.deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }

    /** push(x, y, z) */
    public void m_5997_(double x, double y, double z) {
        this.deltaMovement = this.deltaMovement.m_82520_(x, y, z);
        this.f_19812_ = true;
    }

    /** push(Entity): pushes both apart, as entity cramming does. */
    public void m_7334_(Entity other) {
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        // Unlike Minecraft, neither entity's noPhysics flag, pushability or vehicle state is
        // checked, so both are pushed whenever the larger horizontal gap is at least 0.01.
        if (max >= 0.01) {
            double d = Math.sqrt(max);
            dx = dx / d * Math.min(1.0, 1.0 / d) * 0.05;
            dz = dz / d * Math.min(1.0, 1.0 / d) * 0.05;
            this.m_5997_(-dx, 0.0, -dz);
            other.m_5997_(dx, 0.0, dz);
        }
    }

    /** moveRelative: adds input (rotated by yaw) scaled by speed. */
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        double sin = Math.sin(this.yRot * Math.PI / 180.0), cos = Math.cos(this.yRot * Math.PI / 180.0);
        this.m_20256_(this.deltaMovement.m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
    }

    /** move: collides with blocks, steps up, sets collision flags, onGround and fall distance. */
    public void m_6478_(MoverType type, Vec3 movement) {
        if (this.f_19794_) {
            this.m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
            return;
        }
        if (this.f_19865_.m_82556_() > 1.0E-7) {
            movement = movement.m_82542_(this.f_19865_.f_82479_, this.f_19865_.f_82480_, this.f_19865_.f_82481_);
            this.f_19865_ = Vec3.f_82478_;
            this.m_20256_(Vec3.f_82478_);
        }
        Vec3 allowed = this.collide(movement);
        this.m_6034_(m_20185_() + allowed.f_82479_, m_20186_() + allowed.f_82480_, m_20189_() + allowed.f_82481_);
        boolean xHit = Math.abs(movement.f_82479_ - allowed.f_82479_) > 1.0E-5;
        boolean zHit = Math.abs(movement.f_82481_ - allowed.f_82481_) > 1.0E-5;
        this.f_19862_ = xHit || zHit;
        this.f_19863_ = movement.f_82480_ != allowed.f_82480_;
        this.onGround = this.f_19863_ && movement.f_82480_ < 0.0;
        BlockPos below = BlockPos.m_274561_(m_20185_(), m_20186_() - 0.2, m_20189_());
        this.m_7840_(allowed.f_82480_, this.onGround, this.level.m_8055_(below), below);
        Vec3 v = this.deltaMovement;
        // Every vertical collision zeroes Y speed here, whereas Minecraft leaves that to the block
        // that was hit, so slime blocks and beds bounce. Minecraft then also scales horizontal
        // speed by the block speed factor, as on soul sand or honey, which is not done here.
        this.m_20334_(xHit ? 0.0 : v.f_82479_, this.f_19863_ ? 0.0 : v.f_82480_, zHit ? 0.0 : v.f_82481_);
        // checkInsideBlocks: every block the box is in acts on the entity.
        AABB b = this.bb.m_82406_(1.0E-7);
        for (BlockPos pos : BlockPos.m_121976_((int) Math.floor(b.f_82288_), (int) Math.floor(b.f_82289_), (int) Math.floor(b.f_82290_),
                (int) Math.floor(b.f_82291_), (int) Math.floor(b.f_82292_), (int) Math.floor(b.f_82293_))) {
            this.level.m_8055_(pos).m_60682_(this.level, pos.m_7949_(), this);
        }
    }

    /** makeStuckInBlock: the next move is scaled by the multiplier; falling stops. */
    public void m_7601_(BlockState state, Vec3 multiplier) {
        this.f_19789_ = 0.0F;
        this.f_19865_ = multiplier;
    }

    /** getStepHeight (Forge) */
    public float getStepHeight() { return this.maxUpStep; }

    private Vec3 collide(Vec3 movement) {
        AABB box = this.bb;
        List<AABB> blocks = this.blockBoxes(box, movement.f_82479_, movement.f_82480_, movement.f_82481_);
        Vec3 allowed = sweep(box, movement, blocks);
        boolean xz = movement.f_82479_ != allowed.f_82479_ || movement.f_82481_ != allowed.f_82481_;
        float step = this.getStepHeight();
        if (step > 0.0F && xz && (this.onGround || movement.f_82480_ != allowed.f_82480_ && movement.f_82480_ < 0.0)) {
            // Try again lifted by the step height, then settle back down onto the step.
            List<AABB> stepBlocks = this.blockBoxes(box, movement.f_82479_, step, movement.f_82481_);
            Vec3 up = sweep(box, new Vec3(0.0, step, 0.0), stepBlocks);
            AABB lifted = shift(box, up);
            Vec3 across = sweep(lifted, new Vec3(movement.f_82479_, 0.0, movement.f_82481_), stepBlocks);
            AABB moved = shift(lifted, across);
            Vec3 down = sweep(moved, new Vec3(0.0, -up.f_82480_ + Math.min(0.0, movement.f_82480_), 0.0), stepBlocks);
            Vec3 stepped = new Vec3(across.f_82479_, up.f_82480_ + down.f_82480_, across.f_82481_);
            if (stepped.m_165925_() > allowed.m_165925_()) return stepped;
        }
        return allowed;
    }

    private List<AABB> blockBoxes(AABB box, double dx, double dy, double dz) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(box.f_82288_ + Math.min(dx, 0) - 1.0E-7), x1 = (int) Math.floor(box.f_82291_ + Math.max(dx, 0) + 1.0E-7);
        int y0 = (int) Math.floor(box.f_82289_ + Math.min(dy, 0) - 1.0E-7), y1 = (int) Math.floor(box.f_82292_ + Math.max(dy, 0) + 1.0E-7);
        int z0 = (int) Math.floor(box.f_82290_ + Math.min(dz, 0) - 1.0E-7), z1 = (int) Math.floor(box.f_82293_ + Math.max(dz, 0) + 1.0E-7);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!this.level.m_8055_(pos).m_60812_(this.level, pos).m_83281_()) {
                        out.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
                    }
                }
            }
        }
        return out;
    }

    private static AABB shift(AABB b, Vec3 d) {
        return new AABB(b.f_82288_ + d.f_82479_, b.f_82289_ + d.f_82480_, b.f_82290_ + d.f_82481_,
                b.f_82291_ + d.f_82479_, b.f_82292_ + d.f_82480_, b.f_82293_ + d.f_82481_);
    }

    /** Moves along Y, then the larger horizontal axis, then the other, stopping at each block box. */
    private static Vec3 sweep(AABB box, Vec3 m, List<AABB> blocks) {
        double dy = clip(box, blocks, 1, m.f_82480_);
        box = shift(box, new Vec3(0, dy, 0));
        boolean zFirst = Math.abs(m.f_82479_) < Math.abs(m.f_82481_);
        double dx = 0, dz = 0;
        if (zFirst) {
            dz = clip(box, blocks, 2, m.f_82481_);
            box = shift(box, new Vec3(0, 0, dz));
        }
        dx = clip(box, blocks, 0, m.f_82479_);
        box = shift(box, new Vec3(dx, 0, 0));
        if (!zFirst) dz = clip(box, blocks, 2, m.f_82481_);
        return new Vec3(dx, dy, dz);
    }

    private static double clip(AABB b, List<AABB> blocks, int axis, double d) {
        if (Math.abs(d) < 1.0E-7) return 0.0;
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        for (AABB o : blocks) {
            double[] olo = {o.f_82288_, o.f_82289_, o.f_82290_}, ohi = {o.f_82291_, o.f_82292_, o.f_82293_};
            boolean overlap = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (ohi[a] <= lo[a] + 1.0E-7 || olo[a] >= hi[a] - 1.0E-7)) overlap = false;
            }
            if (!overlap) continue;
            if (d > 0 && olo[axis] >= hi[axis] - 1.0E-7) d = Math.min(d, olo[axis] - hi[axis]);
            else if (d < 0 && ohi[axis] <= lo[axis] + 1.0E-7) d = Math.max(d, ohi[axis] - lo[axis]);
        }
        return d;
    }

    /** checkFallDamage: accumulates falling distance and lands it as fall damage. */
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Minecraft hands a landing to the block below through its fallOn, where hay bales and
            // slime blocks reduce or cancel the damage, and emits a hit-ground game event; here
            // fall damage is always taken at multiplier 1.
            if (this.f_19789_ > 0.0F) {
                this.m_142535_(this.f_19789_, 1.0F, this.m_269291_().m_268989_());
            }
            this.f_19789_ = 0.0F;
        } else if (y < 0.0) {
            this.f_19789_ -= (float) y;
        }
    }

    /** causeFallDamage */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean m_20096_() { return this.onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    // ---- ticking ----
    public void m_8119_() {
        this.m_6075_();
    }

    /** baseTick: previous position, tick count, fluids, fire, lava, player tracking. */
    public void m_6075_() {
        // Minecraft's server level saves the previous position and rotation and increments
        // tickCount before calling tick. Here baseTick does both, so an override that skips
        // super.m_6075_ leaves them stale.
        this.f_19854_ = m_20185_();
        this.f_19855_ = m_20186_();
        this.f_19856_ = m_20189_();
        this.f_19859_ = this.yRot;
        this.f_19860_ = this.xRot;
        this.f_19797_++;
        this.wasTouchingWater = this.touching(FluidTags.f_13131_);
        this.wasEyeInWater = this.m_204029_(FluidTags.f_13131_);
        // Water only puts out fire here; Minecraft also cancels fall distance in water and lets
        // water currents push the entity.
        if (this.wasTouchingWater) this.m_20095_();
        if (!this.level.f_46443_) {
            // Fire immunity is never consulted, so lava and burning hurt every entity. Minecraft
            // spares fire-immune entities and burns their fire off four ticks at a time. Nothing
            // here handles falling below the world either.
            if (this.m_20077_()) {
                this.m_20254_(15);
                this.m_6469_(this.m_269291_().m_269233_(), 4.0F);
                this.f_19789_ *= 0.5F;
            }
            if (this.remainingFireTicks > 0) {
                if (this.remainingFireTicks % 20 == 0 && !this.m_20077_()) {
                    this.m_6469_(this.m_269291_().m_269387_(), 1.0F);
                }
                this.remainingFireTicks--;
            }
            this.updateTracking();
        }
    }

    private void updateTracking() {
        if (!(this.level instanceof ServerLevel)) return;
        double range = Math.min(this.type.m_20681_(), 10) * 16.0;   // capped by a 10-chunk view distance
        for (Player p : this.level.m_6907_()) {
            if (!(p instanceof ServerPlayer sp) || sp == this) continue;
            // The range is a square here. With a range of 160, a player 150 blocks off on both x
            // and z counts as near, while Minecraft compares the squared horizontal distance with
            // the squared range, a circle, which puts that player about 212 away and out of range.
            boolean near = !this.m_213877_() && Math.abs(sp.m_20185_() - m_20185_()) <= range && Math.abs(sp.m_20189_() - m_20189_()) <= range;
            if (near && this.seenBy.add(sp)) this.m_6457_(sp);
            else if (!near && this.seenBy.remove(sp)) this.m_6452_(sp);
        }
        this.seenBy.removeIf(sp -> {
            if (sp.m_213877_() || sp.m_9236_() != this.level) {
                this.m_6452_(sp);
                return true;
            }
            return false;
        });
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) { }
    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) { }

    // ---- fluids and fire ----
    private boolean touching(TagKey<Fluid> fluid) {
        // Any fluid block that the box, shrunk by 0.001, reaches counts whatever its level, while
        // Minecraft also requires the fluid surface to reach the box's bottom.
        AABB b = this.bb;
        for (int x = (int) Math.floor(b.f_82288_ + 0.001); x <= (int) Math.floor(b.f_82291_ - 0.001); x++)
            for (int y = (int) Math.floor(b.f_82289_ + 0.001); y <= (int) Math.floor(b.f_82292_ - 0.001); y++)
                for (int z = (int) Math.floor(b.f_82290_ + 0.001); z <= (int) Math.floor(b.f_82293_ - 0.001); z++)
                    if (this.level.m_6425_(new BlockPos(x, y, z)).m_205070_(fluid)) return true;
        return false;
    }

    public boolean m_20069_() { return this.wasTouchingWater; }
    public boolean m_20072_() { return this.wasTouchingWater; }
    public boolean m_20077_() { return this.touching(FluidTags.f_13132_); }
    public boolean m_5842_() { return this.wasEyeInWater; }
    /** isEyeInFluid */
    public boolean m_204029_(TagKey<Fluid> fluid) {
        // The check ignores the fluid's height, whereas Minecraft lowers the eye by 0.11111111 and
        // needs the fluid surface above that point.
        return this.level.m_6425_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())).m_205070_(fluid);
    }
    /**
     * Fire protection on a living entity does not shorten the burn here as it does in Minecraft.
     */
    public void m_20254_(int seconds) { this.remainingFireTicks = Math.max(this.remainingFireTicks, seconds * 20); }
    public void m_20095_() { this.remainingFireTicks = 0; }
    public int m_20146_() { return this.airSupply; }
    public void m_20301_(int air) { this.airSupply = air; }
    public int m_6062_() { return 300; }

    // ---- flags ----
    public boolean m_20068_() { return this.noGravity; }
    public void m_20242_(boolean v) { this.noGravity = v; }
    public void m_20225_(boolean v) { this.silent = v; }
    public boolean m_20147_() { return this.invulnerable; }
    public void m_20331_(boolean v) { this.invulnerable = v; }
    public boolean m_20145_() { return this.invisible; }
    public void m_6842_(boolean v) { this.invisible = v; }
    public boolean m_20142_() { return this.sprinting; }
    public void m_6858_(boolean v) { this.sprinting = v; }
    public boolean m_6144_() { return this.shiftKeyDown; }
    public void m_20260_(boolean v) { this.shiftKeyDown = v; }
    public boolean m_6047_() { return this.shiftKeyDown; }
    public boolean m_20159_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_6094_() { return false; }
    /** isControlledByLocalInstance */
    public boolean m_6109_() { return !this.level.f_46443_; }

    // ---- life ----
    public boolean m_6084_() { return !this.m_213877_(); }
    public boolean m_213877_() { return this.removalReason != null; }
    public void m_146870_() { this.m_142687_(RemovalReason.DISCARDED); }
    /** unsetRemoved: back in a level after a dimension change. */
    public void m_146912_() { this.removalReason = null; }
    public void m_142687_(RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
        for (ServerPlayer sp : this.seenBy) this.m_6452_(sp);
        this.seenBy.clear();
    }

    /** hurt: plain entities only mark the hit. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return false;
        this.f_19864_ = true;
        return false;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Invulnerability blocks every source here, while Minecraft lets through sources tagged
        // bypasses_invulnerability and hits from creative players.
        return this.m_213877_() || this.invulnerable;
    }

    /** handleEntityEvent */
    public void m_7822_(byte id) { }

    // ---- sound, events, messages ----
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!this.silent) {
            this.level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, this.m_5720_(), volume, pitch);
        }
    }
    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }
    /** gameEvent */
    public void m_146850_(GameEvent event) {
        this.level.m_220400_(this, event, this.m_20182_());
    }
    public void m_213846_(Component message) { }

    public Component m_5446_() { return this.m_7755_(); }
    public Component m_7755_() { return Component.m_237115_(this.type.m_20675_()); }

    // ---- NBT ----
    /** getEncodeId */
    @Nullable
    public String m_20078_() {
        ResourceLocation key = EntityType.m_20613_(this.type);
        return this.type.m_20671_() && key != null ? key.toString() : null;
    }

    /** save: with the type id; false if this entity is not saved. */
    public boolean m_20223_(CompoundTag tag) {
        String id = this.m_20078_();
        if (id == null || this.m_213877_() && !this.removalReason.m_146966_()) return false;
        tag.m_128359_("id", id);
        this.m_20240_(tag);
        return true;
    }

    /** saveAsPassenger */
    public boolean m_20086_(CompoundTag tag) { return this.m_20223_(tag); }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        tag.m_128365_("Rotation", doubles(this.yRot, this.xRot));
        tag.m_128350_("FallDistance", this.f_19789_);
        // Minecraft writes Fire and Air as shorts; here they are ints.
        tag.m_128405_("Fire", this.remainingFireTicks);
        tag.m_128405_("Air", this.airSupply);
        tag.m_128379_("OnGround", this.onGround);
        tag.m_128379_("Invulnerable", this.invulnerable);
        tag.m_128362_("UUID", this.uuid);
        if (this.silent) tag.m_128379_("Silent", true);
        if (this.noGravity) tag.m_128379_("NoGravity", true);
        if (this.persistentData != null) tag.m_128365_("ForgeData", this.persistentData.m_6426_());
        this.m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        net.minecraft.nbt.ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rot = tag.m_128437_("Rotation", 6);
        // Motion components above 10 in magnitude are kept here, while Minecraft zeroes them,
        // clamps the position to the world limits and rejects non-finite values.
        this.m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        this.m_7678_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2), (float) rot.m_128772_(0), (float) rot.m_128772_(1));
        this.f_19789_ = tag.m_128457_("FallDistance");
        this.remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) this.airSupply = tag.m_128451_("Air");
        this.onGround = tag.m_128471_("OnGround");
        this.invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        this.silent = tag.m_128471_("Silent");
        this.noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128425_("ForgeData", 10)) this.persistentData = tag.m_128469_("ForgeData");
        this.m_7378_(tag);
    }

    private static net.minecraft.nbt.ListTag doubles(double... values) {
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (double v : values) list.add(net.minecraft.nbt.DoubleTag.m_128500_(v));
        return list;
    }

    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + EntityType.m_20613_(this.type) + " #" + this.id + " " + this.position + "]";
    }

    public enum RemovalReason {
        KILLED(false),
        DISCARDED(false),
        UNLOADED_TO_CHUNK(true),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        /** shouldSave */
        public boolean m_146966_() { return this.save; }
    }
}
