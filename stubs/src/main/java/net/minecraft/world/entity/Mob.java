// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.Mob (SRG names), for the brivibex mod.
// Goal and target selectors, navigation, move/look/jump controls and sensing ticked by
// serverAiStep (full selector ticks every other tick), target, equipment with drop chances,
// ambient sounds, persistence and despawning, melee attacks, finalizeSpawn.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Mob base class whose server tick runs sensing, goal and target selectors, navigation and
 * controls, and which also holds equipment, persistence, despawn and melee logic; several methods
 * below do less than Minecraft's Mob.
 */
public abstract class Mob extends LivingEntity {
    private static final java.util.UUID RANDOM_SPAWN_BONUS_ID = java.util.UUID.fromString("B9766B59-9566-4402-BC1F-2EE2A276D836");
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final float[] dropChances = {0.085F, 0.085F, 0.085F, 0.085F, 0.085F, 0.085F};
    private final Sensing sensing;
    @Nullable private LivingEntity target;
    private boolean noAi;
    private boolean canPickUpLoot;
    private boolean spawnCancelled;
    private int ambientSoundTime;
    protected int f_20891_;   // noActionTime
    protected MoveControl f_21342_;
    protected LookControl f_21365_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    protected int f_21364_;   // xpReward
    public boolean f_21353_;  // persistenceRequired, public through the mod's access transformer

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() { }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation m_21573_() { return this.f_21344_; }
    public MoveControl m_21566_() { return this.f_21342_; }
    public LookControl m_21563_() { return this.f_21365_; }
    public JumpControl m_21569_() { return this.f_21343_; }
    public Sensing m_21574_() { return this.sensing; }

    @Nullable
    public LivingEntity m_5448_() { return this.target; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }

    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public void m_21553_(boolean canPickUpLoot) { this.canPickUpLoot = canPickUpLoot; }
    public void m_21530_() { this.f_21353_ = true; }
    /** Forge: a spawn cancelled through MobSpawnEvent.FinalizeSpawn is not added to the level. */
    public boolean isSpawnCancelled() { return this.spawnCancelled; }
    public void setSpawnCancelled(boolean cancel) { this.spawnCancelled = cancel; }

    /** NoAI mobs neither think nor move on their own. */
    @Override
    public boolean m_21515_() { return super.m_21515_() && !this.noAi; }
    @Override
    public boolean m_6109_() { return super.m_6109_() && !this.noAi; }

    /** setSpeed: a mob's speed is also its forward input. */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        this.m_21564_(speed);
    }
    public void m_21564_(float zza) { this.f_20902_ = zza; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && !this.m_213877_()) this.m_6043_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.m_6084_() && this.f_19796_.m_188503_(1000) < this.ambientSoundTime++) {
            this.ambientSoundTime = -this.m_8100_();
            SoundEvent sound = this.m_7515_();
            if (sound != null) this.m_5496_(sound, 1.0F, (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F);
        }
    }

    /** serverAiStep: sensing, selectors, navigation, then the controls. */
    @Override
    protected void m_6140_() {
        this.f_20891_++;
        this.sensing.m_26789_();
        if ((this.f_19797_ + this.m_19879_()) % 2 == 0 || this.f_19797_ <= 1) {
            this.f_21346_.m_25373_();
            this.f_21345_.m_25373_();
        } else {
            this.f_21346_.m_186081_(false);
            this.f_21345_.m_186081_(false);
        }
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
        this.f_21343_.m_8124_();
    }

    /** customServerAiStep */
    protected void m_8024_() { }

    /** checkDespawn: far from every player (128 blocks) a despawnable mob goes at once. */
    public void m_6043_() {
        // Unlike Minecraft, this stub never discards a mob on Peaceful difficulty, ignores
        // requiresCustomPersistence, and uses fixed 128 and 32 block ranges instead of the mob
        // category's despawn distances.
        if (this.f_21353_) {
            this.f_20891_ = 0;
            return;
        }
        double nearest = Double.MAX_VALUE;
        for (Player player : this.m_9236_().m_6907_()) {
            if (!player.m_5833_()) nearest = Math.min(nearest, player.m_20280_(this));
        }
        if (nearest == Double.MAX_VALUE) return;
        if (nearest > 128.0 * 128.0 && this.m_6785_(nearest)) {
            this.m_146870_();
        } else if (nearest > 32.0 * 32.0 && this.f_20891_ > 600 && this.f_19796_.m_188503_(800) == 0 && this.m_6785_(nearest)) {
            this.m_146870_();
        } else if (nearest < 32.0 * 32.0) {
            this.f_20891_ = 0;
        }
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceSq) { return true; }

    /** doHurtTarget: a mob attack for ATTACK_DAMAGE, with ATTACK_KNOCKBACK. */
    public boolean m_7327_(Entity target) {
        // Unlike Minecraft, no enchantment damage or knockback bonus, fire aspect, shield
        // disabling or last-hurt-mob update is applied here.
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        AttributeInstance kb = this.m_21051_(Attributes.f_22282_);
        boolean hit = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        if (hit) {
            double knockback = kb == null ? 0.0 : kb.m_22135_();
            if (knockback > 0.0 && target instanceof LivingEntity living) {
                double yaw = this.m_146908_() * Math.PI / 180.0;
                living.m_147240_(knockback * 0.5, Math.sin(yaw), -Math.cos(yaw));
                this.m_20256_(this.m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
        }
        return hit;
    }

    /** finalizeSpawn: the random follow-range bonus vanilla gives every mob. */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Minecraft's finalizeSpawn also makes about one mob in twenty left-handed; this stub
        // never sets handedness.
        AttributeInstance follow = this.m_21051_(Attributes.f_22277_);
        if (follow != null && follow.m_22111_(RANDOM_SPAWN_BONUS_ID) == null) {
            double bonus = (this.f_19796_.m_188500_() - this.f_19796_.m_188500_()) * 0.11485;
            follow.m_22125_(new AttributeModifier(RANDOM_SPAWN_BONUS_ID, "Random spawn bonus", bonus, AttributeModifier.Operation.MULTIPLY_BASE));
        }
        return data;
    }

    /** populateDefaultEquipmentSlots: vanilla's random armor needs armor items the stand-in lacks. */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) { }

    /** getMaxSpawnClusterSize */
    public int m_5792_() { return 4; }

    // ---- interaction ----
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Minecraft first handles leash and spawn-egg interactions here; this stub goes straight
        // to mobInteract.
        return this.m_6084_() ? this.m_6071_(player, hand) : InteractionResult.PASS;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    // ---- equipment ----
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? this.handItems[slot.m_20749_()] : this.armorItems[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) this.handItems[slot.m_20749_()] = stack;
        else this.armorItems[slot.m_20749_()] = stack;
    }

    /** dropCustomDeathLoot: each equipped item drops by its drop chance (plus looting). */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            float chance = this.dropChances[slot.ordinal()];
            // Minecraft also skips Curse of Vanishing items, clamps the roll at zero and gives
            // dropped non-guaranteed items random damage; this stub drops the stack unchanged.
            if (!stack.m_41619_() && (recentlyHit || chance > 1.0F)
                    && this.f_19796_.m_188501_() - looting * 0.01F < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- sounds and experience ----
    @Nullable
    protected SoundEvent m_7515_() { return null; }
    public int m_8100_() { return 80; }
    @Override
    public int m_213860_() { return this.f_21364_; }

    // ---- NBT ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", this.f_21353_);
        tag.m_128379_("CanPickUpLoot", this.canPickUpLoot);
        if (this.noAi) tag.m_128379_("NoAI", true);
        // Unlike Minecraft, drop chances, left-handedness, leash and loot table are not saved.
        net.minecraft.nbt.ListTag hands = new net.minecraft.nbt.ListTag();
        for (ItemStack s : this.handItems) hands.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        net.minecraft.nbt.ListTag armor = new net.minecraft.nbt.ListTag();
        for (ItemStack s : this.armorItems) armor.add(s.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armor);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_21353_ = tag.m_128471_("PersistenceRequired");
        // A missing CanPickUpLoot key resets the flag to false here, whereas Minecraft keeps the
        // current value unless the key is present.
        this.canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        this.noAi = tag.m_128471_("NoAI");
        net.minecraft.nbt.ListTag hands = tag.m_128437_("HandItems", 10);
        for (int i = 0; i < hands.size() && i < 2; i++) this.handItems[i] = ItemStack.m_41712_(hands.m_128728_(i));
        net.minecraft.nbt.ListTag armor = tag.m_128437_("ArmorItems", 10);
        for (int i = 0; i < armor.size() && i < 4; i++) this.armorItems[i] = ItemStack.m_41712_(armor.m_128728_(i));
    }
}
