/*
 * A hostile mob that fires webs to tether one player and holds that link in three places: a saved
 * UUID, a cached Player reference and a synced UUID that clients resolve in getTetheredPlayer. The
 * player's persistent data also carries this weaver's UUID under a tag, so findTethering can
 * refuse a second weaver; stale markers are cleared when a tether breaks or the weaver is removed.
 * The server-side update counts down cooldowns, re-resolves the tethered player and stands still
 * while tethered. Otherwise it drops a target that dies, strays past 40 blocks or stays unseen too
 * long. The web projectile calls tryTetherPlayer on a player hit and onWebMissed otherwise.
 */
package net.brivibex.entity.infected.weaver;

import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.weaver.goal.WeaverRetreatGoal;
import net.brivibex.entity.infected.weaver.goal.WeaverVisualTargetGoal;
import net.brivibex.entity.infected.weaver.goal.WeaverWebAttackGoal;
import net.brivibex.system.sensing.InfectedVisionSensor;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WeaverEntity extends PathfinderMob {
    /**
     * Key in the player's persistent data naming the weaver that holds them; it is removed by
     * clearTetherMarker only when it names that weaver, or by findTethering when the named weaver
     * no longer holds the player.
     */
    private static final String TETHER_OWNER_TAG = "brivibex.weaver_tether_owner";
    /**
     * Clients learn who is tethered only from this entry; getTetheredPlayer fills the client's
     * cached Player from it.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_TETHERED_PLAYER =
            SynchedEntityData.m_135353_(WeaverEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> DATA_VARIANT =
            SynchedEntityData.m_135353_(WeaverEntity.class, EntityDataSerializers.f_135028_);
    private static final int MAX_TARGET_MEMORY = 100;     // 5 секунд
    private static final int RETARGET_COOLDOWN = 60;      // 3 сек cooldown после дропа цели
    private static final double MAX_CHASE_RANGE = 40.0;   // абсолютный потолок дистанции преследования
    /**
     * Compared against squared distance, so 40 blocks becomes 1600 and no square root is taken.
     */
    private static final double MAX_CHASE_RANGE_SQ = MAX_CHASE_RANGE * MAX_CHASE_RANGE;

    private int webCooldown = 0;
    /**
     * Set by onWebLaunched and cleared by a successful tether or by onWebMissed; while true,
     * isWebReady is false, and a miss adds cooldown only once per launch.
     */
    private boolean webInFlight;
    @Nullable
    private UUID tetheredPlayerUUID;
    @Nullable
    private Player tetheredPlayer;
    /**
     * Counts consecutive updates in which a living, in-range target could not be seen.
     */
    private int targetMemoryTicks = 0;
    /**
     * Set to 60 whenever forceDropTarget runs and reported through isRetargetOnCooldown.
     */
    private int retargetCooldown = 0;

    public WeaverEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Picks 1, 2 or 3 at construction on the server, and clients take it from the synced data;
        // a saved value replaces it on load through setVariant.
        if (!level.f_46443_) setVariant(level.f_46441_.m_188503_(3) + 1);
    }

    @Override
    protected void m_8097_() {
        // The constructor's setVariant call after super relies on these two entries already being
        // defined with their defaults.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TETHERED_PLAYER, Optional.empty());
        this.f_19804_.m_135372_(DATA_VARIANT, 1);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22284_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.2)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22277_, 60.0)
                .m_22268_(Attributes.f_22278_, 0.2);
    }

    protected void m_8099_() {
        // Goals with lower numbers win when goals compete, so retreat pre-empts the web attack and
        // being hurt pre-empts visual targeting.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new WeaverRetreatGoal(this, 8.0D));
        this.f_21345_.m_25352_(2, new WeaverWebAttackGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new WeaverVisualTargetGoal(this, 32.0D));
    }

    public int m_213860_() { return 10; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Cooldowns, tether upkeep and target dropping run only on the server.
        if (this.m_9236_().f_46443_) return;

        if (this.webCooldown > 0) webCooldown--;
        if (retargetCooldown > 0) retargetCooldown--;
        // Runs before the hasTetheredPlayer check, so a tether broken here lets targeting resume
        // in this same update.
        updateTetheredPlayer();

        // Если на тросе — стоим, цель не нужна
        if (hasTetheredPlayer()) {
            // Returning early keeps the current target and leaves targetMemoryTicks unchanged
            // while tethered.
            this.m_21573_().m_26573_();
            this.m_21563_().m_24960_(tetheredPlayer, 30.0F, 30.0F);
            return;
        }

        LivingEntity target = this.m_5448_();
        if (target != null) {
            boolean canSee = canActuallySeeTarget(target);
            // Checks run in order: dead, then out of range, then unseen. A target 45 blocks away
            // (2025 > 1600) is dropped even if visible.
            boolean inRange = this.m_20280_(target) <= MAX_CHASE_RANGE_SQ;

            if (!target.m_6084_()) {
                forceDropTarget();
            } else if (!inRange) {
                forceDropTarget();
            } else if (!canSee) {
                // Only consecutive misses count, because seeing the target resets this; the 101st
                // unseen update drops it.
                targetMemoryTicks++;
                if (targetMemoryTicks > MAX_TARGET_MEMORY) {
                    forceDropTarget();
                }
            } else {
                targetMemoryTicks = 0; // видим — сброс "тайм-аута потери"
            }
        } else {
            // A new target always starts with a fresh count.
            targetMemoryTicks = 0;
        }
    }

    // ── Управление тросом ─────────────────────────────────────────────────────

    public boolean tryTetherPlayer(Player player) {
        // findTethering also removes a stale marker, and a marker naming this weaver is allowed
        // through, so the same weaver can tether the same player again.
        WeaverEntity existing = findTethering(player);
        if (existing != null && existing != this) return false;
        
        // Clearing this makes any later onWebMissed for the same launch a no-op, so a hit never
        // also triggers the miss cooldown.
        this.webInFlight = false; // Успешно зацепил
        this.tetheredPlayerUUID = player.m_20148_();
        this.tetheredPlayer = player;
        this.f_19804_.m_135381_(DATA_TETHERED_PLAYER, Optional.of(player.m_20148_()));
        player.getPersistentData().m_128362_(TETHER_OWNER_TAG, this.m_20148_());
        
        this.m_5496_(ModSounds.WEAVER_PULL.get(), 1.5F, 1.0F);
        return true;
    }

    public void onWebLaunched() {
        this.webInFlight = true;
    }

    public void onWebMissed() {
        if (!webInFlight) return;
        webInFlight = false;
        // При промахе ставим минимальный кулдаун
        webCooldown = Math.max(webCooldown, RETARGET_COOLDOWN);
    }

    public void onWebBroken(boolean byPlayer) {
        // Must run before the cache is nulled. If the cache is already null, as after a load, the
        // tag is removed later by findTethering.
        clearTetherMarker(this.tetheredPlayer);
        this.tetheredPlayerUUID = null;
        this.tetheredPlayer = null;
        this.f_19804_.m_135381_(DATA_TETHERED_PLAYER, Optional.empty());
        
        // Within this file only updateTetheredPlayer calls this, always with false, so the 400
        // cooldown is the one seen here.
        if (byPlayer) {
            this.webCooldown = 1200; // 1 минута кулдаун если сорвали руками
        } else {
            this.webCooldown = 400;  // 20 секунд в остальных случаях
        }
        
        this.m_5496_(ModSounds.WEAVER_WEB_BREAK.get(), 1.0F, 1.0F);
    }

    public boolean hasTetheredPlayer() {
        // Reads only the cached reference, so it stays false after a load until
        // updateTetheredPlayer resolves the UUID.
        return tetheredPlayer != null && tetheredPlayer.m_6084_();
    }

    public boolean isWebReady() {
        // Example: cooldown 0 and no web in flight, but a live tethered player, still gives false.
        return webCooldown <= 0 && !webInFlight && !hasTetheredPlayer();
    }

    public int getWebCooldown() { return webCooldown; }

    @Nullable
    public Player getTetheredPlayer() {
        // On clients the cache is rebuilt from the synced UUID when the UUID is empty or names a
        // different player; the lookup may return null if that player is not loaded. The server
        // returns its cache unchanged.
        if (this.m_9236_().f_46443_) {
            Optional<UUID> syncedUUID = this.f_19804_.m_135370_(DATA_TETHERED_PLAYER);
            if (syncedUUID.isEmpty()) {
                this.tetheredPlayer = null;
            } else if (this.tetheredPlayer == null || !syncedUUID.get().equals(this.tetheredPlayer.m_20148_())) {
                this.tetheredPlayer = this.m_9236_().m_46003_(syncedUUID.get());
            }
        }
        return this.tetheredPlayer;
    }

    private void updateTetheredPlayer() {
        if (this.tetheredPlayerUUID == null) {
            this.tetheredPlayer = null;
            return;
        }
        // Re-resolves when the cache is empty or fails either check. A player who cannot be found
        // or is dead breaks the tether with the 400-tick cooldown.
        if (this.tetheredPlayer == null || !this.tetheredPlayer.m_6084_() || this.tetheredPlayer.m_213877_()) {
            Player p = this.m_9236_().m_46003_(this.tetheredPlayerUUID);
            if (p == null || !p.m_6084_()) {
                onWebBroken(false);
                return;
            }
            this.tetheredPlayer = p;
            // A newly resolved Player object gets the owner tag again, so findTethering recognises
            // this weaver.
            this.tetheredPlayer.getPersistentData().m_128362_(TETHER_OWNER_TAG, this.m_20148_());
        }
        // Если игрок убежал дальше 50 блоков — рвем
        if (this.m_20280_(this.tetheredPlayer) > 2500) {
            onWebBroken(false);
        }
    }

    public boolean isPulling() { return tetheredPlayer != null && tetheredPlayer.m_6084_(); }

    @Nullable
    public static WeaverEntity findTethering(Player player) {
        CompoundTag tag = player.getPersistentData();
        // Untagged players return null. On clients the tag is never inspected further or changed.
        if (!tag.m_128403_(TETHER_OWNER_TAG)) return null;
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.m_8791_(tag.m_128342_(TETHER_OWNER_TAG));
            // Identity comparison: the weaver must hold this exact Player object. Any other result
            // removes the stale tag as a side effect.
            if (e instanceof WeaverEntity w && w.hasTetheredPlayer() && w.getTetheredPlayer() == player) return w;
            tag.m_128473_(TETHER_OWNER_TAG);
            return null;
        }
        return null;
    }

    private void clearTetherMarker(@Nullable Player player) {
        if (player == null) return;
        CompoundTag tag = player.getPersistentData();
        // Only a tag naming this weaver is removed, so breaking one tether cannot erase another
        // weaver's claim.
        if (tag.m_128403_(TETHER_OWNER_TAG) && this.m_20148_().equals(tag.m_128342_(TETHER_OWNER_TAG))) {
            tag.m_128473_(TETHER_OWNER_TAG);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // Clears the player's marker on the server before removal, so the player can be tethered
        // again at once.
        if (!this.m_9236_().f_46443_) clearTetherMarker(this.tetheredPlayer);
        super.m_142687_(reason);
    }

    // ── Управление целью ──────────────────────────────────────────────────────

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
    }

    public boolean isRetargetOnCooldown() {
        return retargetCooldown > 0;
    }

    private void forceDropTarget() {
        // Starts the 60-update retarget cooldown and resets the unseen count. It calls super
        // directly to clear the target.
        retargetCooldown = RETARGET_COOLDOWN;
        targetMemoryTicks = 0;
        super.m_6710_(null);
    }

    private boolean canActuallySeeTarget(LivingEntity target) {
        // Both tests must pass: the sensing check and InfectedVisionSensor's field-of-view check.
        if (!this.m_21574_().m_148306_(target)) return false;
        if (!InfectedVisionSensor.isInFieldOfView(this, target)) return false;
        return true;
    }

    // ── Остальное ─────────────────────────────────────────────────────────────

    public int getVariant() { return this.f_19804_.m_135370_(DATA_VARIANT); }
    /**
     * Clamps to 1..3: 0 becomes 1 and 7 becomes 3.
     */
    public void setVariant(int variant) { this.f_19804_.m_135381_(DATA_VARIANT, Math.max(1, Math.min(3, variant))); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // webInFlight, targetMemoryTicks and retargetCooldown are not saved, so they restart at
        // their defaults after a load.
        tag.m_128405_("Variant", getVariant());
        tag.m_128405_("WebCooldown", webCooldown);
        if (tetheredPlayerUUID != null) tag.m_128362_("TetheredPlayer", tetheredPlayerUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Goes through setVariant, so an out-of-range saved variant is clamped.
        if (tag.m_128425_("Variant", 3)) setVariant(tag.m_128451_("Variant"));
        if (tag.m_128441_("WebCooldown")) webCooldown = tag.m_128451_("WebCooldown");
        if (tag.m_128403_("TetheredPlayer")) {
            this.tetheredPlayerUUID = tag.m_128342_("TetheredPlayer");
            // Only the UUID and the synced entry are restored. The first server update resolves
            // the player, or breaks the tether with a 400 cooldown if that player is absent.
            this.f_19804_.m_135381_(DATA_TETHERED_PLAYER, Optional.of(this.tetheredPlayerUUID));
        }
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() { return ModSounds.WEAVER_AMBIENT.get(); }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return ModSounds.WEAVER_HURT.get(); }
    @Override
    protected SoundEvent m_5592_() { return ModSounds.WEAVER_DEATH.get(); }
    @Override
    public int m_8100_() { return 160; }
}
