// Stand-in of Minecraft 1.20.1 net.minecraft.world.entity.player.Player (SRG names), for the brivibex mod.
// A player body: inventory, food, abilities, experience (PlayerXpEvent.XpChange), item pickup,
// PlayerTickEvent START/END around its tick (as Forge's Player.tick does), dig speed
// (PlayerEvent.BreakSpeed), attacks, difficulty-scaled damage from mobs, inventory drop on death.
package net.minecraft.world.entity.player;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * Models a player with inventory, food, abilities and experience, posting Forge's player tick, XP
 * change and break speed events. It runs much less of Minecraft's player logic, with no sleeping,
 * statistics or item cooldowns.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    protected FoodData f_36097_ = new FoodData();
    /** inventoryMenu: the player's own slots, open whenever no other menu is. */
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(null, 0) {
        {
            // Only 41 slots, over inventory indexes 0 to 40, and shift-clicking never moves
            // anything. Minecraft's inventory menu also has crafting slots, 46 in all, and moves
            // stacks on shift-click.
            for (int i = 0; i < 41; i++) this.m_38897_(new Slot(Player.this.inventory, i, 0, 0));
        }

        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }

        @Override
        public boolean m_6875_(Player player) {
            return true;
        }
    };
    /** containerMenu: the open menu */
    public AbstractContainerMenu f_36096_ = this.f_36095_;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    protected int f_36093_;  // attackStrengthTicker
    public int f_36078_;     // experienceLevel
    public int f_36079_;     // totalExperience
    public float f_36080_;   // experienceProgress

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.m_20084_(profile.getId());
        this.gameProfile = profile;
        this.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** createAttributes (with Forge's reach attributes) */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_)
                .m_22266_(ForgeMod.BLOCK_REACH.get()).m_22266_(ForgeMod.ENTITY_REACH.get());
    }

    public Inventory m_150109_() { return this.inventory; }

    /** interactOn: the entity's own interaction first; a creative player keeps what it used up. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (this.m_5833_()) return InteractionResult.PASS;
        ItemStack held = this.m_21120_(hand);
        int count = held.m_41613_();
        InteractionResult result = entity.m_6096_(this, hand);
        if (result.m_19077_() && this.abilities.f_35937_ && held.m_41613_() < count) held.m_41764_(count);
        return result;
    }

    public FoodData m_36324_() { return this.f_36097_; }
    public Abilities m_150110_() { return this.abilities; }
    public GameProfile m_36316_() { return this.gameProfile; }
    public abstract boolean m_7500_();
    @Override
    public abstract boolean m_5833_();

    /**
     * Eye height is always 1.62 here, while Minecraft lowers it when crouching, swimming or
     * sleeping.
     */
    @Override
    protected float m_6380_(EntityDimensions dims) { return 1.62F; }
    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }
    @Override
    public Component m_7755_() { return Component.m_237113_(this.gameProfile.getName()); }

    /** displayClientMessage: shown by the client; the server player prints it. */
    public void m_5661_(Component message, boolean actionBar) { }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        this.f_36093_++;
        this.f_19794_ = this.m_5833_();
        if (this.m_5833_()) this.m_6853_(false);
        super.m_8119_();
        if (!this.m_9236_().f_46443_) this.f_36097_.m_38710_(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** aiStep: walking speed from MOVEMENT_SPEED; also picks up item entities it touches. */
    @Override
    public void m_8107_() {
        this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
        super.m_8107_();
        if (!this.m_9236_().f_46443_ && this.m_6084_() && !this.m_5833_()) {
            // Only item entities are touched, whereas Minecraft's player also touches other
            // entities in this box, such as experience orbs and arrows.
            for (ItemEntity item : this.m_9236_().m_45976_(ItemEntity.class, this.m_20191_().m_82377_(1.0, 0.5, 1.0))) {
                item.m_6123_(this);
            }
        }
    }

    /** travel: flying players keep their height and take no fall distance. */
    @Override
    public void m_7023_(Vec3 input) {
        if (this.abilities.f_35935_) {
            double y = this.m_20184_().f_82480_;
            super.m_7023_(input);
            Vec3 v = this.m_20184_();
            this.m_20334_(v.f_82479_, y * 0.6, v.f_82481_);
            this.f_19789_ = 0.0F;
        } else {
            super.m_7023_(input);
        }
    }

    @Override
    protected float flyingSpeed() {
        // The fixed 0.05 is used instead of the abilities' flying speed, so changing that speed
        // has no effect here, unlike Minecraft.
        return this.abilities.f_35935_ ? 0.05F * (this.m_20142_() ? 2 : 1) : this.m_20142_() ? 0.025999999F : 0.02F;
    }

    /** jumpFromGround: public for the movement packet handler; jumping costs food. */
    @Override
    public void m_6135_() {
        super.m_6135_();
        this.m_36399_(this.m_20142_() ? 0.2F : 0.05F);
    }

    /** attack: ATTACK_DAMAGE scaled by the attack strength (ATTACK_SPEED cooldown), x1.5 when falling (not sprinting). */
    public void m_5706_(Entity target) {
        // Unlike Minecraft, no Forge attack event is posted and no enchantment damage, knockback,
        // sweep or fire is applied.
        float strength = Math.min(1.0F, (this.f_36093_ + 0.5F) / (float) (20.0 / this.m_21133_(Attributes.f_22283_)));
        float damage = (float) this.m_21133_(Attributes.f_22281_) * (0.2F + strength * strength * 0.8F);
        this.f_36093_ = 0;
        if (strength > 0.9F && this.f_19789_ > 0.0F && !this.m_20096_() && !this.m_6147_() && !this.m_20069_()
                && !this.m_20142_() && target instanceof LivingEntity) damage *= 1.5F;
        if (target.m_6469_(this.m_269291_().m_269075_(this), damage)) this.m_36399_(0.1F);
    }

    /** hurt: refused while invulnerable; hits from mobs scale with difficulty. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Invulnerable abilities refuse every source here, even those Minecraft lets bypass
        // invulnerability, such as the void.
        if (this.m_6673_(source) || this.abilities.f_35934_) return false;
        if (source.m_7639_() instanceof LivingEntity && !(source.m_7639_() instanceof Player)) {
            Difficulty difficulty = this.m_9236_().m_46791_();
            if (difficulty == Difficulty.PEACEFUL) amount = 0.0F;
            if (difficulty == Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            if (difficulty == Difficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    @Override
    public boolean m_142066_() {
        return !this.abilities.f_35934_ && super.m_142066_();
    }

    /** eat: food and saturation from the item, unless in creative the item stays. */
    @Override
    public ItemStack m_5584_(Level level, ItemStack stack) {
        net.minecraft.world.food.FoodProperties food = stack.getFoodProperties(this);
        if (food != null) this.f_36097_.m_38707_(food.m_38744_(), food.m_38745_());
        // In creative the stack returns before LivingEntity's eat runs, so its eating effects are
        // skipped. Minecraft always runs them and only keeps the stack from shrinking.
        return this.abilities.f_35937_ ? stack : super.m_5584_(level, stack);
    }

    /** causeFoodExhaustion */
    public void m_36399_(float amount) {
        if (!this.abilities.f_35934_ && !this.m_9236_().f_46443_) this.f_36097_.m_38703_(amount);
    }

    /** isHurt */
    public boolean m_36325_() {
        return this.m_21223_() > 0.0F && this.m_21223_() < this.m_21233_();
    }

    // ---- experience ----
    /** giveExperiencePoints: PlayerXpEvent.XpChange may change or cancel the amount. */
    public void m_6756_(int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        this.f_36080_ += (float) amount / this.m_36323_();
        this.f_36079_ = Math.max(0, this.f_36079_ + amount);
        while (this.f_36080_ < 0.0F) {
            float f = this.f_36080_ * this.m_36323_();
            if (this.f_36078_ > 0) {
                this.m_6749_(-1);
                this.f_36080_ = 1.0F + f / this.m_36323_();
            } else {
                this.m_6749_(-1);
                this.f_36080_ = 0.0F;
            }
        }
        while (this.f_36080_ >= 1.0F) {
            this.f_36080_ = (this.f_36080_ - 1.0F) * this.m_36323_();
            this.m_6749_(1);
            this.f_36080_ /= this.m_36323_();
        }
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        this.f_36078_ += levels;
        if (this.f_36078_ < 0) {
            this.f_36078_ = 0;
            this.f_36080_ = 0.0F;
            this.f_36079_ = 0;
        }
    }

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        return this.f_36078_ >= 30 ? 112 + (this.f_36078_ - 30) * 9 : this.f_36078_ >= 15 ? 37 + (this.f_36078_ - 15) * 5 : 7 + this.f_36078_ * 2;
    }

    // ---- mining ----
    /** getDigSpeed (Forge): tool speed, efficiency, water and air slowdown, then PlayerEvent.BreakSpeed. */
    public float getDigSpeed(BlockState state, @Nullable BlockPos pos) {
        ItemStack tool = this.m_21205_();
        float speed = tool.m_41691_(state);
        if (speed > 1.0F) {
            int efficiency = EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
            if (efficiency > 0 && !tool.m_41619_()) speed += efficiency * efficiency + 1;
        }
        // No haste or mining fatigue factor is applied, unlike Minecraft.
        if (this.m_204029_(FluidTags.f_13131_) && EnchantmentHelper.m_44836_(Enchantments.f_44971_, this) <= 0) speed /= 5.0F;
        if (!this.m_20096_()) speed /= 5.0F;
        PlayerEvent.BreakSpeed event = new PlayerEvent.BreakSpeed(this, state, speed, pos);
        return MinecraftForge.EVENT_BUS.post(event) ? -1.0F : event.getNewSpeed();
    }

    /** hasCorrectToolForDrops */
    public boolean m_36298_(BlockState state) {
        // Forge's harvest check event is not posted, so mods cannot change this result.
        return !state.m_60834_() || this.m_21205_().m_41735_(state);
    }

    // ---- equipment ----
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return this.inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return this.inventory.f_35976_.get(0);
        return this.inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) this.inventory.f_35974_.set(this.inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) this.inventory.f_35976_.set(0, stack);
        else this.inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    /** dropEquipment: the whole inventory unless keepInventory. */
    @Override
    protected void m_5907_() {
        // Items with curse of vanishing are not destroyed first, unlike Minecraft.
        if (!this.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) this.inventory.m_36071_();
    }

    // ---- NBT ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", this.inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", this.inventory.f_35977_);
        tag.m_128350_("XpP", this.f_36080_);
        tag.m_128405_("XpLevel", this.f_36078_);
        tag.m_128405_("XpTotal", this.f_36079_);
        this.f_36097_.m_38719_(tag);
        this.abilities.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_20084_(this.gameProfile.getId());
        this.inventory.m_36035_(tag.m_128437_("Inventory", 10));
        this.inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        this.f_36080_ = tag.m_128457_("XpP");
        this.f_36078_ = tag.m_128451_("XpLevel");
        this.f_36079_ = tag.m_128451_("XpTotal");
        this.f_36097_.m_38715_(tag);
        this.abilities.m_35950_(tag);
    }
}
