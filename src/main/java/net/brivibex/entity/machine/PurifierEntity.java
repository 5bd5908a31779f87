/*
 * A fixed machine mob that starts a timed defense when a player uses a purification core on it.
 * The defense runs for 12000 ticks and is tracked in the synced ACTIVATION_TICKS value, which is
 * saved and loaded with the entity. On each active server tick the count goes up by one, and a
 * boss bar is refreshed with a health ratio and a minutes:seconds countdown. An expanding particle
 * ring plays for the first 120 ticks, and the tick is handed to PurificationDefenseManager. At the
 * end, PurificationHandler.complete decides whether the bar hides at once. Hits from a player
 * attacker, or from a projectile a player owns, are refused.
 */
package net.brivibex.entity.machine;

import net.brivibex.core.ModItems;
import net.brivibex.system.purification.PurificationDefenseManager;
import net.brivibex.system.purification.PurificationHandler;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class PurifierEntity extends PathfinderMob {
    /**
     * 12000 ticks at 20 per second is 600 seconds, which the countdown shows as 10:00 on the first
     * active tick.
     */
    public static final int DEFENSE_DURATION = 12000;

    /**
     * -1 means idle, 0 to 11999 means the defense is running, and 12000 means it has ended. Once
     * the count reaches 12000, the tick loop no longer advances it.
     */
    private static final EntityDataAccessor<Integer> ACTIVATION_TICKS =
            SynchedEntityData.m_135353_(PurifierEntity.class, EntityDataSerializers.f_135028_);

    private final ServerBossEvent bossBar = new ServerBossEvent(
            Component.m_237115_("entity.brivibex.purifier"),
            BossEvent.BossBarColor.BLUE,
            BossEvent.BossBarOverlay.PROGRESS);

    public PurifierEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1_000.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 96.0D);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts at -1, so a new purifier stays idle until a core is used.
        this.f_19804_.m_135372_(ACTIVATION_TICKS, -1);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key would read as 0 and start the defense at once, so it leaves the
        // purifier idle instead.
        if (tag.m_128441_("ActivationTicks")) {
            this.f_19804_.m_135381_(ACTIVATION_TICKS, tag.m_128451_("ActivationTicks"));
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written even when -1 or 12000, so an idle purifier loads back idle and a finished one
        // loads back finished.
        tag.m_128405_("ActivationTicks", this.f_19804_.m_135370_(ACTIVATION_TICKS));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs on both sides every tick, before the server-only part.
        this.m_20256_(Vec3.f_82478_);
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        int ticks = this.f_19804_.m_135370_(ACTIVATION_TICKS);
        // Visibility is recomputed from the synced value each tick, so after a load the bar
        // matches the stored count.
        boolean active = ticks >= 0 && ticks < DEFENSE_DURATION;
        this.bossBar.m_8321_(active);
        // Health ratio for the bar, floored at 0 so the progress never goes negative.
        this.bossBar.m_142711_(Math.max(0.0F, this.m_21223_() / this.m_21233_()));
        if (!active) {
            return;
        }
        // Incremented before use, so the first active tick sees 1 and the last sees 12000.
        ticks++;
        this.f_19804_.m_135381_(ACTIVATION_TICKS, ticks);
        // Adding 19 rounds the seconds up. At tick 11981 (19 ticks left) it shows 00:01; at tick
        // 12000 it shows 00:00.
        int remainingSeconds = Math.max(0, (DEFENSE_DURATION - ticks + 19) / 20);
        this.bossBar.m_6456_(Component.m_237115_("entity.brivibex.purifier")
                .m_130946_(String.format(" - %02d:%02d",
                        remainingSeconds / 60,
                        remainingSeconds % 60)));
        // Ring radius grows by 0.13 per tick, from 0.48 at tick 1 to 15.95 at tick 120.
        if (ticks <= 120) {
            emitRing(serverLevel, ticks);
        }
        // Called on every active tick, including the last, after the new count is stored.
        PurificationDefenseManager.tick(serverLevel, this, ticks);
        // Hides the bar once the handler reports completion. The handler says no only when the
        // world is already purified; the bar is then hidden on the next tick, when active is
        // false.
        if (ticks >= DEFENSE_DURATION && PurificationHandler.complete(serverLevel)) {
            // A final full-size ring marks completion.
            emitRing(serverLevel, 120);
            this.bossBar.m_8321_(false);
        }
    }

    private void emitRing(ServerLevel level, int ticks) {
        // 36 particles, one every 10 degrees, placed 2.85 above the m_20186_ coordinate. Every
        // third particle uses the first type and the rest use the second.
        double radius = 0.35D + ticks * 0.13D;
        for (int i = 0; i < 36; i++) {
            double a = Math.PI * 2.0D * i / 36.0D;
            level.m_8767_(i % 3 == 0 ? ParticleTypes.f_123810_ : ParticleTypes.f_175830_,
                    this.m_20185_() + Math.cos(a) * radius, this.m_20186_() + 2.85D,
                    this.m_20189_() + Math.sin(a) * radius, 1, 0.0D, 0.025D, 0.0D, 0.0D);
        }
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only a held purification core is handled; any other item passes.
        if (!player.m_21120_(hand).m_150930_(ModItems.PURIFICATION_CORE.get())) {
            return InteractionResult.PASS;
        }
        // The client reports success without changing state; the server decides what happens.
        if (this.m_9236_().f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Starts only from the idle value -1, on a ServerLevel, and when
        // PurificationHandler.canStart agrees. Otherwise CONSUME is returned without taking the
        // core.
        if (this.f_19804_.m_135370_(ACTIVATION_TICKS) < 0
                && this.m_9236_() instanceof ServerLevel serverLevel
                && PurificationHandler.canStart(serverLevel)) {
            // One core is taken from the held stack unless the player's f_35937_ ability flag is
            // set.
            if (!player.m_150110_().f_35937_) {
                player.m_21120_(hand).m_41774_(1);
            }
            this.f_19804_.m_135381_(ACTIVATION_TICKS, 0);
            this.bossBar.m_8321_(true);
            // Adds every player in the server's player list, not only nearby ones. Players seen
            // later are added in m_6457_ while the defense is active.
            serverLevel.m_7654_().m_6846_().m_11314_().forEach(this.bossBar::m_6543_);
            serverLevel.m_7654_().m_6846_().m_240416_(
                    Component.m_237115_("message.brivibex.purifier.alerted"), false);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 3.0F, 0.65F);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Same range test as the tick loop.
     */
    public boolean isDefenseActive() {
        int t = this.f_19804_.m_135370_(ACTIVATION_TICKS);
        return t >= 0 && t < DEFENSE_DURATION;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        Entity direct = source.m_7640_();
        // Checks the attacker first and the direct source second. All other damage goes to the
        // normal handling.
        if (attacker instanceof Player) {
            return false;
        }
        if (direct instanceof Projectile projectile && projectile.m_19749_() instanceof Player) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // A player is added only while the defense runs; m_6452_ removes them in any state.
        if (this.isDefenseActive()) {
            this.bossBar.m_6543_(player);
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossBar.m_6539_(player);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    @Override
    public void m_7023_(Vec3 movement) {
        this.m_20256_(Vec3.f_82478_);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The bar is cleared here and again in m_142687_. On a server world, every player gets the
        // destroyed message.
        super.m_6667_(source);
        this.bossBar.m_7706_();
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_7654_().m_6846_().m_240416_(
                    Component.m_237115_("message.brivibex.purifier.destroyed"), false);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        super.m_142687_(reason);
        this.bossBar.m_7706_();
    }
}
