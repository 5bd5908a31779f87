// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity (SRG names), for the brivibex mod.
// Attributes from the type's supplier, health and absorption, effects with durations, breathing
// (LivingBreatheEvent), jumping (LivingJumpEvent), walking/swimming/climbing travel with gravity,
// the hurt pipeline (LivingAttackEvent -> LivingHurtEvent -> armor -> absorption ->
// LivingDamageEvent -> health), death (LivingDeathEvent, drops through LivingDropsEvent), kill credit.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Several vanilla and Forge steps of living entities are absent in this stub, and each is noted
 * where Minecraft would take it.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private float absorptionAmount;
    private float speed;
    private int noJumpDelay;
    private float lastHurt;
    @Nullable private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable protected Player f_20888_;   // lastHurtByPlayer
    protected int f_20889_;                // lastHurtByPlayerTime
    protected boolean f_20890_;            // dead
    public boolean f_20899_;               // jumping, public through the mod's access transformer
    @Nullable protected Collection<ItemEntity> capturedDrops;
    protected ItemStack f_20935_ = ItemStack.f_41583_;   // useItem
    protected int f_20936_;                             // useItemRemaining
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    public int f_20916_;                   // hurtTime
    public int f_20917_;                   // hurtDuration
    public int f_20919_;                   // deathTime
    public float f_20883_, f_20884_;       // yBodyRot, yBodyRotO
    public float f_20885_, f_20886_;       // yHeadRot, yHeadRotO
    public float f_20900_, f_20901_, f_20902_;   // xxa, yya, zza

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = this.m_21233_();
        this.maxUpStep = 0.6F;
        this.m_146922_((float) (Math.random() * 2.0 * Math.PI));
        this.f_20885_ = this.m_146908_();
    }

    @Override
    protected void m_8097_() {
    }

    /** createLivingAttributes (with Forge's additions) */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_)
                .m_22266_(ForgeMod.SWIM_SPEED.get()).m_22266_(ForgeMod.ENTITY_GRAVITY.get())
                .m_22266_(ForgeMod.STEP_HEIGHT_ADDITION.get());
    }

    // ---- attributes and health ----
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) { return this.attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return this.attributes.m_22181_(attribute); }
    public float m_21223_() { return this.health; }
    public float m_21233_() { return (float) this.m_21133_(Attributes.f_22276_); }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, this.m_21233_())); }
    public float m_6103_() { return this.absorptionAmount; }
    public void m_7911_(float amount) { this.absorptionAmount = Math.max(0.0F, amount); }
    public boolean m_21224_() { return this.health <= 0.0F; }
    @Override
    public boolean m_6084_() { return !this.m_213877_() && this.health > 0.0F; }

    /** heal: LivingHealEvent may change or cancel the amount. */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
        if (amount > 0.0F && this.health > 0.0F) this.m_21153_(this.health + amount);
    }

    @Override
    public float getStepHeight() {
        return (float) Math.max(0.0, super.getStepHeight() + this.m_21133_(ForgeMod.STEP_HEIGHT_ADDITION.get()));
    }

    // ---- effects ----
    public boolean m_21023_(MobEffect effect) { return this.activeEffects.containsKey(effect); }

    public boolean m_7292_(MobEffectInstance instance) { return this.m_147207_(instance, null); }

    /** addEffect: merges with a running instance of the same effect as vanilla does. */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        // Unlike Forge, this stub posts no MobEffectEvent.Added on success. Its canBeAffected asks
        // only the Forge event and has no vanilla rule keeping undead mobs from Regeneration and
        // Poison.
        if (!this.m_7301_(instance)) return false;
        MobEffectInstance old = this.activeEffects.get(instance.m_19544_());
        if (old == null) {
            this.activeEffects.put(instance.m_19544_(), instance);
            if (!this.m_9236_().f_46443_) instance.m_19544_().m_6385_(this, this.attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(instance)) {
            if (!this.m_9236_().f_46443_) {
                old.m_19544_().m_6386_(this, this.attributes, oldAmplifier);
                old.m_19544_().m_6385_(this, this.attributes, old.m_19564_());
            }
            return true;
        }
        return false;
    }

    /** canBeAffected: MobEffectEvent.Applicable may allow or deny. */
    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }

    public boolean m_21195_(MobEffect effect) {
        // No MobEffectEvent.Remove is posted here, so a removal cannot be cancelled as it can in
        // Forge.
        MobEffectInstance removed = this.activeEffects.remove(effect);
        if (removed != null && !this.m_9236_().f_46443_) effect.m_6386_(this, this.attributes, removed.m_19564_());
        return removed != null;
    }

    /** tickEffects */
    protected void m_21217_() {
        for (MobEffectInstance instance : new ArrayList<>(this.activeEffects.values())) {
            // No MobEffectEvent.Expired is posted here when an effect runs out, unlike Forge.
            if (!instance.m_19552_(this) && !this.m_9236_().f_46443_) this.m_21195_(instance.m_19544_());
        }
    }

    // ---- equipment ----
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public ItemStack m_21205_() { return this.m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return this.m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) {
        return this.m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        this.m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- using items (eating) ----
    /** startUsingItem: food takes 32 ticks to eat. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        // In this stub only food can be used, always for 32 ticks, and no
        // LivingEntityUseItemEvent.Start or Tick is posted; Minecraft uses the item's own use
        // duration for any usable item.
        if (!stack.m_41619_() && this.f_20935_.m_41619_() && stack.getFoodProperties(this) != null) {
            this.f_20935_ = stack;
            this.f_20936_ = 32;
            this.usingHand = hand;
        }
    }

    /** stopUsingItem */
    public void m_5810_() {
        this.f_20935_ = ItemStack.f_41583_;
        this.f_20936_ = 0;
    }

    private void updatingUsingItem() {
        if (this.m_21120_(this.usingHand) != this.f_20935_) this.m_5810_();
        else if (--this.f_20936_ == 0 && !this.m_9236_().f_46443_) this.m_8095_();
    }

    /** completeUsingItem: eats, then LivingEntityUseItemEvent.Finish may replace the result. */
    protected void m_8095_() {
        ItemStack before = this.f_20935_.m_41777_();
        ItemStack result = this.m_5584_(this.m_9236_(), this.f_20935_);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, this.f_20936_, result);
        MinecraftForge.EVENT_BUS.post(event);
        this.m_21008_(this.usingHand, event.getResultStack());
        this.m_5810_();
    }

    /** eat: one item of the stack is used up. */
    public ItemStack m_5584_(Level level, ItemStack stack) {
        // Minecraft's eat also plays the eating sound and applies the food's effects, and it
        // leaves the stack whole for creative players; this stub only shrinks the stack.
        stack.m_41774_(1);
        return stack;
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!this.f_20935_.m_41619_()) this.updatingUsingItem();
        if (!this.m_213877_()) this.m_8107_();
        this.tickBodyRotation();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.m_6084_() && !this.m_9236_().f_46443_) this.breathe();
        if (this.f_20916_ > 0) this.f_20916_--;
        if (this.f_19802_ > 0) this.f_19802_--;
        if (this.m_21224_()) this.m_6153_();
        if (this.f_20889_ > 0) this.f_20889_--;
        else this.f_20888_ = null;
        if (this.lastHurtByMob != null && (!this.lastHurtByMob.m_6084_() || this.f_19797_ - this.lastHurtByMobTimestamp > 100)) {
            this.lastHurtByMob = null;
        }
        this.m_21217_();
        this.f_20884_ = this.f_20883_;
        this.f_20886_ = this.f_20885_;
    }

    /** Forge's onLivingBreathe: air drops while the eyes are under water, refills otherwise. */
    private void breathe() {
        boolean canBreathe = !this.m_204029_(FluidTags.f_13131_) || this.m_6040_();
        // Air is lost here at a fixed 1 per tick, without Minecraft's Respiration chance of
        // keeping it.
        LivingBreatheEvent event = new LivingBreatheEvent(this, canBreathe, 1, 4);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.canBreathe()) {
            this.m_20301_(Math.min(this.m_20146_() + event.getRefillAirAmount(), this.m_6062_()));
        } else {
            this.m_20301_(this.m_20146_() - event.getConsumeAirAmount());
        }
        if (this.m_20146_() <= -20) {
            this.m_20301_(0);
            this.m_6469_(this.m_269291_().m_269063_(), 2.0F);
        }
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() { return false; }

    /** The body turns with the movement direction, otherwise stays within 75 degrees of the head. */
    private void tickBodyRotation() {
        double dx = this.m_20185_() - this.f_19854_, dz = this.m_20189_() - this.f_19856_;
        if (dx * dx + dz * dz > 2.5E-7) {
            this.f_20883_ = this.m_146908_();
        }
        float off = wrap(this.f_20885_ - this.f_20883_);
        if (Math.abs(off) > 75.0F) this.f_20883_ = this.f_20885_ - Math.signum(off) * 75.0F;
    }

    private static float wrap(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    @Override
    public float m_5675_(float partial) {
        return partial == 1.0F ? this.f_20885_ : this.f_20886_ + (this.f_20885_ - this.f_20886_) * partial;
    }

    /** aiStep: AI, jumping, then travel with the movement input. */
    public void m_8107_() {
        if (this.noJumpDelay > 0) this.noJumpDelay--;
        Vec3 v = this.m_20184_();
        this.m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_,
                Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_);
        if (this.m_21224_()) {
            this.f_20899_ = false;
            this.f_20900_ = 0.0F;
            this.f_20902_ = 0.0F;
        } else if (this.m_21515_()) {
            this.m_6140_();
        }
        if (this.f_20899_) {
            if (this.m_20069_() || this.m_20077_()) {
                this.m_20256_(this.m_20184_().m_82520_(0.0, 0.04 * this.m_21133_(ForgeMod.SWIM_SPEED.get()), 0.0));
            } else if (this.m_20096_() && this.noJumpDelay == 0) {
                this.m_6135_();
                this.noJumpDelay = 10;
            }
        } else {
            this.noJumpDelay = 0;
        }
        this.f_20900_ *= 0.98F;
        this.f_20902_ *= 0.98F;
        this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
    }

    /** isEffectiveAi */
    public boolean m_21515_() { return !this.m_9236_().f_46443_; }

    /** serverAiStep */
    protected void m_6140_() { }

    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }
    public float m_6113_() { return this.speed; }
    public void m_7910_(float speed) { this.speed = speed; }

    /** getJumpPower */
    protected float m_6118_() { return 0.42F; }

    /** jumpFromGround: posts LivingJumpEvent after setting the jump motion. */
    protected void m_6135_() {
        Vec3 v = this.m_20184_();
        // Jump power here leaves out the block's jump factor and Jump Boost, which Minecraft adds.
        this.m_20334_(v.f_82479_, this.m_6118_(), v.f_82481_);
        if (this.m_20142_()) {
            double yaw = this.m_146908_() * Math.PI / 180.0;
            this.m_20256_(this.m_20184_().m_82520_(-Math.sin(yaw) * 0.2, 0.0, Math.cos(yaw) * 0.2));
        }
        this.f_19812_ = true;
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** onClimbable: the block at the feet is #climbable (vines). */
    public boolean m_6147_() { return !this.m_5833_() && this.m_9236_().m_8055_(this.m_20183_()).m_204336_(net.minecraft.tags.BlockTags.f_13082_); }

    /** travel: water, lava or ground/air movement with Forge's gravity and swim speed attributes. */
    public void m_7023_(Vec3 input) {
        if (!this.m_6109_()) return;
        double gravity = this.m_21133_(ForgeMod.ENTITY_GRAVITY.get());
        if (this.m_20069_()) {
            float slow = this.m_21023_(net.minecraft.world.effect.MobEffects.f_19593_) ? 0.96F : this.m_20142_() ? 0.9F : 0.8F;
            this.m_19920_((float) (0.02 * this.m_21133_(ForgeMod.SWIM_SPEED.get())), input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_();
            if (this.f_19862_ && this.m_6147_()) v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
            this.m_20334_(v.f_82479_ * slow, v.f_82480_ * 0.8 - (this.m_20068_() ? 0.0 : gravity / 16.0), v.f_82481_ * slow);
        } else if (this.m_20077_()) {
            this.m_19920_(0.02F, input);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_().m_82490_(0.5);
            this.m_20334_(v.f_82479_, v.f_82480_ - (this.m_20068_() ? 0.0 : gravity / 4.0), v.f_82481_);
        } else {
            // Ground friction is fixed at 0.6 here, where Minecraft uses the friction of the block
            // below, so ice and slime blocks slide no differently. Depth Strider, Levitation and
            // Slow Falling are not applied either.
            float friction = this.m_20096_() ? 0.6F * 0.91F : 0.91F;
            float moveSpeed = this.m_20096_() ? this.m_6113_() * (0.21600002F / (0.6F * 0.6F * 0.6F)) : this.flyingSpeed();
            this.m_19920_(moveSpeed, input);
            // Climbing is decided by the block tag alone here; Minecraft also counts scaffolding
            // and open trapdoors above ladders.
            if (this.m_6147_()) {
                this.f_19789_ = 0.0F;
                Vec3 v = this.m_20184_();
                this.m_20334_(Math.max(-0.15, Math.min(0.15, v.f_82479_)), Math.max(v.f_82480_, -0.15), Math.max(-0.15, Math.min(0.15, v.f_82481_)));
            }
            this.m_6478_(MoverType.SELF, this.m_20184_());
            Vec3 v = this.m_20184_();
            if ((this.f_19862_ || this.f_20899_) && this.m_6147_()) v = new Vec3(v.f_82479_, 0.2, v.f_82481_);
            double y = v.f_82480_ - (this.m_20068_() ? 0.0 : gravity);
            this.m_20334_(v.f_82479_ * friction, y * 0.98, v.f_82481_ * friction);
        }
    }

    /** getFlyingSpeed */
    protected float flyingSpeed() { return 0.02F; }

    /** knockback: pushed away from (x, z) by strength scaled by knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted here, so listeners cannot change or cancel knockback
        // as they can in Forge.
        strength *= 1.0 - this.m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        this.f_19812_ = true;
        Vec3 v = this.m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        this.m_20334_(v.f_82479_ / 2.0 - push.f_82479_, this.m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
                v.f_82481_ / 2.0 - push.f_82481_);
    }

    // ---- combat ----
    /** hurt: LivingAttackEvent, hurt cooldown, then actuallyHurt; knockback, revenge target, death. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Unlike Minecraft, this stub has no shield blocking, no helmet reduction for falling
        // blocks and no Fire Resistance check before damage is taken.
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_()) return false;
        boolean fresh = true;
        if (this.f_19802_ > 10) {
            if (amount <= this.lastHurt) return false;
            this.m_6475_(source, amount - this.lastHurt);
            this.lastHurt = amount;
            fresh = false;
        } else {
            this.lastHurt = amount;
            this.f_19802_ = 20;
            this.m_6475_(source, amount);
            this.f_20917_ = 10;
            this.f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) this.m_6703_(living);
        if (attacker instanceof Player player) {
            this.f_20889_ = 100;
            this.f_20888_ = player;
        }
        if (fresh) {
            this.f_19864_ = true;
            if (attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
                double dx = attacker.m_20185_() - this.m_20185_(), dz = attacker.m_20189_() - this.m_20189_();
                if (dx * dx + dz * dz < 1.0E-4) {
                    dx = (Math.random() - Math.random()) * 0.01;
                    dz = (Math.random() - Math.random()) * 0.01;
                }
                this.m_147240_(0.4, dx, dz);
            }
        }
        if (this.m_21224_()) {
            // No Totem of Undying check comes before dying in this stub.
            this.m_6667_(source);
        } else if (fresh) {
            SoundEvent sound = this.m_7975_(source);
            if (sound != null) this.m_5496_(sound, 1.0F, 1.0F);
        }
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armor, absorption, LivingDamageEvent, then health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        // Between armor and absorption, Minecraft also wears down the armor items and applies
        // Resistance and Protection enchantments; this stub does neither.
        amount = this.m_21161_(source, amount);
        float afterAbsorption = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        float dealt = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (dealt != 0.0F) {
            if (this instanceof Player player) player.m_36399_(source.m_19377_());
            this.m_21153_(this.m_21223_() - dealt);
        }
    }

    /** getDamageAfterArmorAbsorb: vanilla CombatRules with ARMOR and ARMOR_TOUGHNESS. */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_)) return amount;
        float armor = (float) this.m_21133_(Attributes.f_22284_);
        float toughness = (float) this.m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    @Nullable
    public LivingEntity m_21188_() { return this.lastHurtByMob; }
    public int m_21213_() { return this.lastHurtByMobTimestamp; }
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = this.f_19797_;
    }

    /** getKillCredit: the player who hurt it recently, else the last mob that did. */
    @Nullable
    public LivingEntity m_21232_() {
        return this.f_20888_ != null ? this.f_20888_ : this.lastHurtByMob;
    }

    /** canAttack: not players in peaceful, only targets that can be seen as enemies. */
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player && this.m_9236_().m_46791_() == Difficulty.PEACEFUL) && target.m_142066_();
    }

    /** canBeSeenAsEnemy */
    public boolean m_142066_() { return !this.m_20147_() && !this.m_5833_() && this.m_6084_(); }

    /** causeFallDamage: beyond 3 blocks, one point per block. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // No LivingFallEvent is posted and Jump Boost does not lower the damage here, unlike Forge
        // and Minecraft.
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        this.m_6469_(source, damage);
        return true;
    }

    /** die: LivingDeathEvent (cancellable), then loot on the server. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (this.m_213877_() || this.f_20890_) return;
        this.f_20890_ = true;
        if (!this.m_9236_().f_46443_) {
            this.m_6668_(source);
            this.m_9236_().m_7605_(this, (byte) 3);
        }
    }

    /** dropAllDeathLoot: drops are captured and handed to LivingDropsEvent before they spawn. */
    protected void m_6668_(DamageSource source) {
        Entity killer = source.m_7639_();
        // Looting is read straight from the killer's main hand, without Forge's LootingLevelEvent.
        int looting = killer instanceof LivingEntity living ? EnchantmentHelper.m_44843_(Enchantments.f_44982_, living.m_21205_()) : 0;
        this.capturedDrops = new ArrayList<>();
        boolean recentlyHit = this.f_20889_ > 0;
        // Only custom drops run here; no loot table is rolled as in Minecraft.
        if (this.m_9236_().m_46469_().m_46207_(GameRules.f_46135_)) this.m_7472_(source, looting, recentlyHit);
        this.m_5907_();
        if (this.m_9236_() instanceof ServerLevel level && this.f_20889_ > 0 && level.m_46469_().m_46207_(GameRules.f_46135_)) {
            // The reward goes straight to the orb, without Forge's LivingExperienceDropEvent.
            ExperienceOrb.m_147082_(level, this.m_20182_(), this.m_213860_());
        }
        Collection<ItemEntity> drops = this.capturedDrops;
        this.capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, looting, recentlyHit))) {
            drops.forEach(this.m_9236_()::m_7967_);
        }
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }
    /** dropEquipment */
    protected void m_5907_() { }

    /** spawnAtLocation: into the captured drops while dying, else straight into the level. */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || this.m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_(), stack);
        item.m_32060_();
        if (this.capturedDrops != null) this.capturedDrops.add(item);
        else this.m_9236_().m_7967_(item);
        return item;
    }

    /** tickDeath: removed 20 ticks after dying. */
    protected void m_6153_() {
        this.f_20919_++;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(RemovalReason.KILLED);
        }
    }

    public int m_213860_() { return 0; }

    public boolean m_6162_() { return false; }
    /** isFallFlying: the stand-in has no elytra, so nothing glides. */
    public boolean m_21255_() { return false; }

    /** randomTeleport: drops onto the first solid block below (x, y, z); fails into blocks or liquid. */
    public boolean m_20984_(double x, double y, double z, boolean broadcast) {
        double ox = this.m_20185_(), oy = this.m_20186_(), oz = this.m_20189_();
        Level level = this.m_9236_();
        net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(x, y, z);
        boolean ok = false;
        if (level.m_46749_(pos)) {
            boolean floor = false;
            while (!floor && pos.m_123342_() > level.m_141937_()) {
                net.minecraft.core.BlockPos below = pos.m_7495_();
                if (level.m_8055_(below).m_280555_()) floor = true;
                else {
                    y--;
                    pos = below;
                }
            }
            if (floor) {
                this.m_6034_(x, y, z);
                // Liquid is checked only at the landing block here, where Minecraft checks the
                // whole bounding box.
                ok = level.m_45786_(this) && level.m_6425_(pos).m_76178_();
            }
        }
        if (!ok) {
            this.m_6034_(ox, oy, oz);
            return false;
        }
        if (broadcast) level.m_7605_(this, (byte) 46);
        if (this instanceof Mob mob) mob.m_21573_().m_26573_();
        return true;
    }

    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable
    protected SoundEvent m_5592_() { return null; }

    // ---- NBT ----
    @Override
    public void m_7380_(CompoundTag tag) {
        // HurtByTimestamp, FallFlying, SleepingPos and Brain, which Minecraft also saves, are left
        // out here.
        tag.m_128350_("Health", this.health);
        tag.m_128350_("AbsorptionAmount", this.absorptionAmount);
        tag.m_128405_("HurtTime", this.f_20916_);
        tag.m_128405_("DeathTime", this.f_20919_);
        tag.m_128365_("Attributes", this.attributes.m_22180_());
        ListTag effects = new ListTag();
        for (MobEffectInstance instance : this.activeEffects.values()) effects.add(instance.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.absorptionAmount = tag.m_128457_("AbsorptionAmount");
        if (tag.m_128425_("Attributes", 9)) this.attributes.m_22168_(tag.m_128437_("Attributes", 10));
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance instance = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (instance != null) this.activeEffects.put(instance.m_19544_(), instance);
        }
        if (tag.m_128425_("Health", 99)) this.health = Math.max(0.0F, Math.min(tag.m_128457_("Health"), this.m_21233_()));
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
    }
}
