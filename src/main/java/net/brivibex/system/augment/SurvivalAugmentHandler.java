/*
 * Runs survival augments for server players through Forge events and per-tick work. Each player
 * tick is handled in two phases. START stores a FoodSnapshot. END first runs hunger healing, then
 * compares the live food data with the snapshot to double gains, halve losses or double
 * exhaustion, and then refreshes effects and Crisis Surge speed. Timers and fractional carries are
 * kept in AugmentSavedData, with m_77762_ called after each change, while the in-memory maps are
 * cleared on logout. tryTriggerCrisis and restoreBloodAngelHunger are public methods that other
 * callers invoke; no event here calls them.
 */
package net.brivibex.system.augment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingBreatheEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SurvivalAugmentHandler {
    public static final ResourceLocation HEARTY_MEALS = id("hearty_meals");
    public static final ResourceLocation HUNGER_IMMUNITY = id("hunger_immunity");
    public static final ResourceLocation SLOW_METABOLISM = id("slow_metabolism");
    public static final ResourceLocation CRISIS_SURGE = id("crisis_surge");
    public static final ResourceLocation PROJECTILE_MASTERY = id("projectile_mastery");
    public static final ResourceLocation SURE_FOOTING = id("sure_footing");
    public static final ResourceLocation AQUATIC_ADAPTATION = id("aquatic_adaptation");
    public static final ResourceLocation GLASS_CANNON = id("glass_cannon");
    public static final ResourceLocation HUNGER_HEALING = id("hunger_healing");

    private static final ResourceLocation BLOOD_ANGEL_HUNGER = id("blood_angel_hunger");
    private static final ResourceLocation SLOW_METABOLISM_FOOD = id("slow_metabolism_food");
    private static final ResourceLocation GOURMET_EXPERIENCE = id("gourmet_experience");
    private static final ResourceLocation CRISIS_COOLDOWN = id("crisis_surge_cooldown");
    private static final ResourceLocation CRISIS_ACTIVE = id("crisis_surge_active");
    /**
     * This is 72,000 ticks, one hour at the standard 20 ticks per second.
     */
    private static final long CRISIS_COOLDOWN_TICKS = 20L * 60L * 60L;
    /**
     * This is 100 ticks, the same length as the effect given when the surge triggers.
     */
    private static final long CRISIS_DURATION_TICKS = 5L * 20L;
    /**
     * At this interval, healing gives one point every 2 seconds.
     */
    private static final int HUNGER_HEAL_INTERVAL_TICKS = 40;

    /**
     * A snapshot is written at START and removed at END of the same player tick. If none is
     * present at END, the food adjustment is skipped.
     */
    private static final Map<UUID, FoodSnapshot> FOOD_SNAPSHOTS = new HashMap<>();
    /**
     * Counts consecutive ticks in which hunger healing qualifies; the entry is dropped as soon as
     * a condition fails.
     */
    private static final Map<UUID, Integer> HUNGER_HEAL_TICKS = new HashMap<>();
    /**
     * Filled when a player finishes eating and cleared by the next END-phase updateFood, whether
     * or not HEARTY_MEALS applies.
     */
    private static final Set<UUID> FINISHED_EATING = new HashSet<>();

    private SurvivalAugmentHandler() {}

    @SubscribeEvent
    public static void onHungerApplicable(MobEffectEvent.Applicable event) {
        // DENY blocks the effect from being applied. onPlayerTick also removes the same effect
        // every tick, which covers an instance that is already active.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getEffectInstance().m_19544_() != MobEffects.f_19612_) {
            return;
        }
        if (AugmentSelectionService.getStack(player, HUNGER_IMMUNITY) > 0) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onBreathe(LivingBreatheEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || AugmentSelectionService.getStack(player, AQUATIC_ADAPTATION) <= 0) {
            return;
        }
        // When the player cannot breathe, three of the four possible rolls (1 to 3) set air use to
        // zero. On average air then drains at a quarter of its usual rate.
        if (!event.canBreathe() && player.m_217043_().m_188503_(4) != 0) {
            event.setConsumeAirAmount(0);
        }
    }

    @SubscribeEvent
    public static void onSweetBerryBushDamage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // For the single damage type checked, the attack event is cancelled outright, so no damage
        // is applied.
        if (event.getSource().m_276093_(DamageTypes.f_268469_)
                && AugmentSelectionService.getStack(player, SURE_FOOTING) > 0) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (event.phase == TickEvent.Phase.START) {
            FoodData food = player.m_36324_();
            FOOD_SNAPSHOTS.put(player.m_20148_(), new FoodSnapshot(food.m_38702_(), food.m_38722_(), food.m_150380_()));
            return;
        }

        // Runs before updateFood, so the food point spent on healing shows up as a loss against
        // the snapshot and can be halved by SLOW_METABOLISM.
        updateHungerHealing(player);
        // Removing the snapshot here means a stale snapshot can never be compared again on a later
        // tick.
        FoodSnapshot snapshot = FOOD_SNAPSHOTS.remove(player.m_20148_());
        if (snapshot != null) {
            updateFood(player, snapshot);
        }
        if (AugmentSelectionService.getStack(player, HUNGER_IMMUNITY) > 0) {
            player.m_21195_(MobEffects.f_19612_);
        }
        if (AugmentSelectionService.getStack(player, SURE_FOOTING) > 0) {
            applySureFooting(player);
        }
        if (AugmentSelectionService.getStack(player, AQUATIC_ADAPTATION) > 0 && player.m_204029_(FluidTags.f_13131_)) {
            // The 220-tick effect is renewed every tick while the player is in the tagged fluid,
            // so it never runs out. Its last three arguments make it ambient with no particles or
            // icon.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, true, false, false));
        }
        // Called every tick so the speed is switched off once the active timer lapses or the
        // augment is lost.
        updateCrisisSpeed(player);
    }

    @SubscribeEvent
    public static void onFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        // Only items that have food properties for this player mark eating as finished.
        if (event.getEntity() instanceof ServerPlayer player && event.getItem().getFoodProperties(player) != null) {
            FINISHED_EATING.add(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        FOOD_SNAPSHOTS.remove(event.getEntity().m_20148_());
        HUNGER_HEAL_TICKS.remove(event.getEntity().m_20148_());
        FINISHED_EATING.remove(event.getEntity().m_20148_());
    }

    /**
     * Takes the damage about to be dealt. For example, with max 20 the threshold is 5; at health 8
     * a hit of 4 leaves 4, so the surge fires, but a hit of 2 leaves 6 and it does not.
     */
    public static void tryTriggerCrisis(ServerPlayer player, float incomingDamage) {
        // Only triggers when this hit takes the player from above to at or below a quarter of max health
        if (AugmentSelectionService.getStack(player, CRISIS_SURGE) <= 0
                || player.m_21223_() <= player.m_21233_() * 0.25F
                || player.m_21223_() - incomingDamage > player.m_21233_() * 0.25F) {
            return;
        }
        AugmentSavedData data = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData augments = data.getOrCreate(player.m_20148_());
        // Both timers are absolute game times, so a later check only compares them with the
        // current time.
        long now = gameTime(player);
        if (now < augments.getTimer(CRISIS_COOLDOWN)) {
            return;
        }
        // Both timers are written before the speed is set, so the next updateCrisisSpeed already
        // sees the surge as active and keeps it on.
        augments.setTimer(CRISIS_ACTIVE, now + CRISIS_DURATION_TICKS);
        augments.setTimer(CRISIS_COOLDOWN, now + CRISIS_COOLDOWN_TICKS);
        data.m_77762_();
        // Lasts 100 ticks at amplifier 4, matching CRISIS_DURATION_TICKS.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 4, false, true, true));
        setCrisisSpeed(player, true);
        player.m_213846_(Component.m_237115_("message.brivibex.augment.crisis_triggered"));
    }

    /**
     * onPlayerTick calls this at END for SURE_FOOTING holders. It works by editing velocity and
     * the stuck multiplier after this tick's movement.
     */
    public static void applySureFooting(Player player) {
        if (player.m_20069_()) {
            // A 10-tick effect renewed each tick lasts only while the player stays in water.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19593_, 10, 0, true, false, false));
        }
        if (player.m_20077_()) {
            // While in lava, horizontal velocity is scaled by 1.5 each tick: against lava's halving
            // that moves the player twice as fast as usual, where doubling would cancel the drag
            // and let the speed grow without end.
            player.m_20334_(player.m_20184_().f_82479_ * 1.5D, player.m_20184_().f_82480_, player.m_20184_().f_82481_ * 1.5D);
        }
        BlockPos pos = player.m_20183_();
        BlockState state = player.m_9236_().m_8055_(pos);
        double multiplier = 1.0D;
        BlockPos touchedBerryBush = touchingSweetBerryBush(player);
        if (touchedBerryBush != null) {
            // Touching a bush replaces the stuck multiplier with Vec3.f_82478_ before any scaling
            // below.
            player.f_19865_ = Vec3.f_82478_;
        }
        // The block at the player's own position chooses the multiplier, and only the first
        // matching branch applies. For the first block, 4 times its stuck multiplier gives back a
        // large part of the lost speed.
        if (state.m_60713_(Blocks.f_50033_)) {
            multiplier = 4.0D;
        } else if (state.m_60713_(Blocks.f_152499_)) {
            multiplier = 10.0D / 9.0D;
        } else if (state.m_60713_(Blocks.f_50191_) || state.m_60713_(Blocks.f_50702_) || state.m_60713_(Blocks.f_50703_)
                || state.m_60713_(Blocks.f_50704_) || state.m_60713_(Blocks.f_50653_)) {
            multiplier = 2.0D;
        }
        if (multiplier != 1.0D && multiplier != 2.0D) {
            // Cobweb and powder snow set the stuck multiplier during this tick's move and zeroed the
            // velocity; the next move reads the multiplier, so its horizontal parts are scaled.
            player.f_19865_ = player.f_19865_.m_82542_(multiplier, 1.0D, multiplier);
        } else if (multiplier != 1.0D) {
            // On the climbing blocks horizontal speed and upward velocity are doubled; upward only
            // while climbing (pushing into the wall or jumping), when the host has just set the
            // climb speed afresh, since once let go a doubled value would grow every tick.
            double vertical = player.m_20184_().f_82480_ > 0.0D && multiplier == 2.0D && (player.f_19862_ || player.f_20899_)
                    ? player.m_20184_().f_82480_ * 2.0D : player.m_20184_().f_82480_;
            player.m_20334_(player.m_20184_().f_82479_ * multiplier, vertical, player.m_20184_().f_82481_ * multiplier);
        }
    }

    private static BlockPos touchingSweetBerryBush(Player player) {
        // Visits every block position that the bounding box overlaps, from the floored minimum
        // corner to the floored maximum corner inclusive, and returns the first bush found or
        // null.
        for (BlockPos pos : BlockPos.m_121976_(
                Mth.m_14107_(player.m_20191_().f_82288_),
                Mth.m_14107_(player.m_20191_().f_82289_),
                Mth.m_14107_(player.m_20191_().f_82290_),
                Mth.m_14107_(player.m_20191_().f_82291_),
                Mth.m_14107_(player.m_20191_().f_82292_),
                Mth.m_14107_(player.m_20191_().f_82293_))) {
            if (player.m_9236_().m_8055_(pos).m_60713_(Blocks.f_50685_)) {
                return pos.m_7949_();
            }
        }
        return null;
    }

    /**
     * Turns healed health into food with a carried fraction. For example, a carry of 0.6 plus a
     * heal of 1.7 makes 2.3, so food rises by 2 and 0.3 is kept.
     */
    public static void restoreBloodAngelHunger(ServerPlayer player, float healedAmount) {
        if (healedAmount <= 0.0F) {
            return;
        }
        FoodData food = player.m_36324_();
        AugmentSavedData data = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData augments = data.getOrCreate(player.m_20148_());
        // At full food the heal is discarded and the carry is reset, so no remainder builds up.
        if (food.m_38702_() >= 20) {
            augments.setFraction(BLOOD_ANGEL_HUNGER, 0.0D);
            data.m_77762_();
            return;
        }
        double accumulated = augments.getFraction(BLOOD_ANGEL_HUNGER) + healedAmount;
        int whole = (int) Math.floor(accumulated);
        // From 19 food with a whole gain of 2, food is capped at 20, and both the excess and the
        // fraction are dropped.
        if (food.m_38702_() + whole >= 20) {
            food.m_38705_(20);
            augments.setFraction(BLOOD_ANGEL_HUNGER, 0.0D);
        } else {
            food.m_38705_(food.m_38702_() + whole);
            augments.setFraction(BLOOD_ANGEL_HUNGER, accumulated - whole);
        }
        data.m_77762_();
    }

    private static void updateFood(ServerPlayer player, FoodSnapshot snapshot) {
        FoodData food = player.m_36324_();
        boolean finishedEating = FINISHED_EATING.remove(player.m_20148_());
        // HEARTY_MEALS takes priority and returns early. Otherwise SLOW_METABOLISM or Blood Angel
        // applies only when the player holds exactly one of them; holding both cancels both.
        if (AugmentSelectionService.getStack(player, HEARTY_MEALS) > 0
                && (food.m_38702_() > snapshot.foodLevel || food.m_38722_() > snapshot.saturation)) {
            // Doubles only the gain. For example, a snapshot of food 10 and saturation 2 that
            // becomes 16 and 5 turns into food 20 (10 + 12, capped) and saturation 8 (2 + 6), and
            // saturation may not exceed the new food.
            int doubledFood = Math.min(20, snapshot.foodLevel + Math.max(0, food.m_38702_() - snapshot.foodLevel) * 2);
            float doubledSaturation = Math.min(
                    doubledFood,
                    snapshot.saturation + Math.max(0.0F, food.m_38722_() - snapshot.saturation) * 2.0F
            );
            food.m_38705_(doubledFood);
            food.m_38717_(doubledSaturation);
            if (finishedEating && AugmentSetRegistry.isActive(player, AugmentSetRegistry.GOURMET)) {
                // The experience is the doubled food gain plus the doubled saturation gain; in the
                // example above that is 10 + 6 = 16 points. Fractions carry over.
                awardGourmetExperience(player, Math.max(0, doubledFood - snapshot.foodLevel)
                        + Math.max(0.0F, doubledSaturation - snapshot.saturation));
            }
            return;
        }
        boolean slowMetabolism = AugmentSelectionService.getStack(player, SLOW_METABOLISM) > 0;
        boolean bloodAngel = AugmentSelectionService.getStack(player, AugmentEffectHandler.BLOOD_ANGEL) > 0;
        if (slowMetabolism && !bloodAngel) {
            halveFoodConsumption(player, food, snapshot);
            return;
        }
        if (bloodAngel && !slowMetabolism) {
            float extra = food.m_150380_() - snapshot.exhaustion;
            // Exhaustion wrapped past 4 during the tick
            if (extra < 0.0F) {
                // For example, a snapshot of 3.5 and a current value of 0.5 give −3.0, which
                // becomes 1.0 once 4 is added back.
                extra += 4.0F;
            }
            // Zero means no exhaustion was added this tick, so nothing is changed.
            if (extra <= 0.0F) {
                return;
            }
            // Blood Angel doubles the exhaustion added this tick: the same amount again is added to
            // the tick-end values, so food gained or spent otherwise this tick stays, and each 4
            // exhaustion takes saturation first and then food.
            float exhaustion = food.m_150380_() + extra;
            int foodLevel = food.m_38702_();
            float saturation = food.m_38722_();
            // For example, current 3.0 plus extra 2.0 gives 5.0: one pass takes one point of
            // saturation (or of food when saturation is empty) and leaves 1.0 exhaustion.
            while (exhaustion >= 4.0F) {
                exhaustion -= 4.0F;
                if (saturation > 0.0F) {
                    saturation = Math.max(0.0F, saturation - 1.0F);
                } else {
                    foodLevel = Math.max(0, foodLevel - 1);
                }
            }
            food.m_38705_(foodLevel);
            food.m_38717_(saturation);
            food.m_150378_(exhaustion);
        }
    }

    private static void awardGourmetExperience(ServerPlayer player, double amount) {
        if (amount <= 0.0D) {
            return;
        }
        AugmentSavedData data = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData augments = data.getOrCreate(player.m_20148_());
        double accumulated = augments.getFraction(GOURMET_EXPERIENCE) + amount;
        // Only whole points are granted through m_6756_; the remainder is kept for the next meal.
        int whole = (int) Math.floor(accumulated);
        augments.setFraction(GOURMET_EXPERIENCE, accumulated - whole);
        data.m_77762_();
        if (whole > 0) {
            player.m_6756_(whole);
        }
    }

    private static void halveFoodConsumption(ServerPlayer player, FoodData food, FoodSnapshot snapshot) {
        // Half of any saturation lost is restored. For example, a drop from 5 to 4 becomes 4.5,
        // and the result is capped at the current food level.
        float saturationLost = Math.max(0.0F, snapshot.saturation - food.m_38722_());
        if (saturationLost > 0.0F) {
            float halvedSaturation = snapshot.saturation - saturationLost * 0.5F;
            food.m_38717_(Math.min(food.m_38702_(), halvedSaturation));
        }
        int foodLost = Math.max(0, snapshot.foodLevel - food.m_38702_());
        if (foodLost <= 0) {
            return;
        }
        AugmentSavedData data = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData augments = data.getOrCreate(player.m_20148_());
        // Each point of food lost counts as 0.5. For example, a drop from 15 to 14 with no carry
        // sets food back to 15 and keeps 0.5; the next point lost reaches 1.0 and costs one food
        // point.
        double accumulatedConsumption = augments.getFraction(SLOW_METABOLISM_FOOD) + foodLost * 0.5D;
        int wholeConsumption = (int) Math.floor(accumulatedConsumption);
        // Food is set relative to the snapshot, not the current value, so the lost points are
        // replaced by the halved cost.
        food.m_38705_(Math.max(0, snapshot.foodLevel - wholeConsumption));
        augments.setFraction(SLOW_METABOLISM_FOOD, accumulatedConsumption - wholeConsumption);
        data.m_77762_();
    }

    private static void updateHungerHealing(ServerPlayer player) {
        FoodData food = player.m_36324_();
        // Healing needs the augment, the checked game rule, the m_36325_ condition, empty
        // saturation, and a food level from 1 to 17.
        boolean active = AugmentSelectionService.getStack(player, HUNGER_HEALING) > 0
                && player.m_9236_().m_46469_().m_46207_(GameRules.f_46139_)
                && player.m_36325_()
                && food.m_38722_() <= 0.0F
                && food.m_38702_() > 0
                && food.m_38702_() < 18;
        if (!active) {
            HUNGER_HEAL_TICKS.remove(player.m_20148_());
            return;
        }
        int ticks = HUNGER_HEAL_TICKS.getOrDefault(player.m_20148_(), 0) + 1;
        // Every 40 qualifying ticks, m_5634_ gives 1 health and one food point is spent, then the
        // count starts again. The food > 0 condition keeps food from going below zero.
        if (ticks >= HUNGER_HEAL_INTERVAL_TICKS) {
            player.m_5634_(1.0F);
            food.m_38705_(food.m_38702_() - 1);
            ticks = 0;
        }
        HUNGER_HEAL_TICKS.put(player.m_20148_(), ticks);
    }

    private static void updateCrisisSpeed(ServerPlayer player) {
        boolean owned = AugmentSelectionService.getStack(player, CRISIS_SURGE) > 0;
        AugmentPlayerData data = AugmentSavedData.get(player.m_284548_()).getOrCreate(player.m_20148_());
        // The active state is recomputed every tick: it is on only while the augment is owned and
        // the game time is before the CRISIS_ACTIVE timer.
        setCrisisSpeed(player, owned && gameTime(player) < data.getTimer(CRISIS_ACTIVE));
    }

    private static void setCrisisSpeed(ServerPlayer player, boolean active) {
        // Does nothing unless the registry entry for CRISIS_SURGE is a CrisisSurgeAugment.
        AugmentRegistry.get(CRISIS_SURGE).filter(CrisisSurgeAugment.class::isInstance).map(CrisisSurgeAugment.class::cast)
                .ifPresent(augment -> augment.setSpeedActive(player, active));
    }

    private static long gameTime(ServerPlayer player) {
        // Times are read from the overworld so timers compare the same way in every dimension; the
        // player's own level is used only when the overworld lookup returns null.
        ServerLevel overworld = player.m_20194_().m_129880_(Level.f_46428_);
        ServerLevel level = overworld != null ? overworld : player.m_284548_();
        return level.m_46467_();
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("brivibex", path);
    }

    /**
     * Holds the food values captured at START, which END compares with the live values.
     */
    private record FoodSnapshot(int foodLevel, float saturation, float exhaustion) {}
}
