/*
 * Applies the server-side effects of owned augments through Forge event listeners, each gated on
 * AugmentSelectionService.getStack returning a positive count. Damage events scale outgoing
 * damage, apply lifesteal and record combat time through enterCombat. The player tick drives
 * bare-hand bonuses, juggernaut, bee missiles and king bee every 5 ticks, and the out-of-combat
 * speed toggle every 10 ticks. Two in-memory maps keyed by player UUID hold the last combat tick
 * and the next bee spawn tick; they are cleared on logout and never saved. Juggernaut and king bee
 * timers live in AugmentSavedData and are marked dirty whenever they change.
 */
package net.brivibex.system.augment;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModTags;
import net.brivibex.entity.augment.BeeMissileEntity;
import net.brivibex.entity.augment.KingBeeEntity;
import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.noise.NoiseSuppression;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AugmentEffectHandler {
    public static final ResourceLocation LIFESTEAL = id("melee_lifesteal");
    public static final ResourceLocation OUT_OF_COMBAT_SPEED = id("out_of_combat_speed");
    public static final ResourceLocation EFFICIENCY = id("efficient_tools");
    public static final ResourceLocation SALAMANDER = id("salamander");
    public static final ResourceLocation IRON_HAND = id("iron_hand");
    public static final ResourceLocation BLOOD_ANGEL = id("blood_angel");
    public static final ResourceLocation FORTUNE = id("good_fortune");
    public static final ResourceLocation JUGGERNAUT = id("juggernaut");
    public static final ResourceLocation BEE_MISSILES = id("bee_missiles");
    public static final ResourceLocation KING_BEE = id("king_bee");

    private static final ResourceLocation JUGGERNAUT_ACTIVE = id("juggernaut_active");
    private static final ResourceLocation JUGGERNAUT_COOLDOWN = id("juggernaut_cooldown");
    /**
     * Both values are in ticks, and the cooldown deadline is set at the moment of activation, so
     * the 300-tick cooldown includes the 60-tick active window.
     */
    private static final int JUGGERNAUT_DURATION = 60;
    private static final int JUGGERNAUT_COOLDOWN_TICKS = 300;
    /**
     * A player counts as in combat for 240 ticks after the most recent enterCombat call.
     */
    private static final int COMBAT_DURATION_TICKS = 240;

    /**
     * Kept as a long because it is added directly to the level's game time.
     */
    private static final long BEE_SPAWN_INTERVAL_TICKS = 160L;

    private static final ResourceLocation KING_BEE_COOLDOWN = id("king_bee_cooldown");
    /**
     * The cooldown is written only after a king bee has actually been added to the level.
     */
    private static final int KING_BEE_COOLDOWN_TICKS = 1_800;
    private static final double KING_BEE_TARGET_RANGE = 32.0D;

    /**
     * Values are game times and nothing here persists them, so after a restart or reconnect a
     * player starts out of combat with no pending bee spawn.
     */
    private static final Map<UUID, Long> LAST_COMBAT_TICK = new HashMap<>();
    private static final Map<UUID, Long> BEE_NEXT_SPAWN = new HashMap<>();

    private AugmentEffectHandler() { }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Cancelling the attack event stops the hit outright for damage sources carrying this tag,
        // so no damage event follows for it.
        if (AugmentSelectionService.getStack(player, SALAMANDER) > 0
                && event.getSource().m_269533_(DamageTypeTags.f_268745_)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getAmount() <= 0.0F) {
            return;
        }
        // The attacker comes from one source accessor, while the bee, projectile and melee checks
        // below use m_7640_, the entity that directly dealt the hit.
        ServerPlayer attacker = event.getSource().m_7639_() instanceof ServerPlayer sourcePlayer ? sourcePlayer : null;
        if (attacker != null && event.getEntity() != attacker) {
            // Damage from bee missiles and the king bee skips every multiplier, but the attacker
            // still enters combat below.
            if (!(event.getSource().m_7640_() instanceof BeeMissileEntity)
                    && !(event.getSource().m_7640_() instanceof KingBeeEntity)) {
                // Multipliers compound. For example, 2 projectile mastery stacks plus glass cannon
                // give 1.30 × 1.70 = 2.21, so a 10-damage arrow becomes 22.1.
                float damageMultiplier = 1.0F;
                int projectileStacks = AugmentSelectionService.getStack(attacker, SurvivalAugmentHandler.PROJECTILE_MASTERY);
                if (event.getSource().m_7640_() instanceof Projectile && projectileStacks > 0) {
                    damageMultiplier *= 1.0F + projectileStacks * 0.15F;
                }
                if (AugmentSelectionService.getStack(attacker, SurvivalAugmentHandler.GLASS_CANNON) > 0) {
                    damageMultiplier *= 1.7F;
                }
                if (AugmentSelectionService.getStack(attacker, AugmentSetRegistry.STING_LIKE_A_BEE) > 0
                        && !attacker.m_20096_() && !attacker.m_20072_() && !attacker.m_20077_()) {
                    damageMultiplier *= 1.5F;
                }
                event.setAmount(event.getAmount() * damageMultiplier);
            }
            enterCombat(attacker);
        }
        // The victim branch runs for any source, including ones with no player attacker, and
        // tryTriggerCrisis receives the amount after any scaling above.
        if (event.getEntity() instanceof ServerPlayer victim) {
            enterCombat(victim);
            SurvivalAugmentHandler.tryTriggerCrisis(victim, event.getAmount());
        }
        if (attacker == null) {
            return;
        }
        // Direct melee means the direct entity is the attacker itself, which excludes projectiles,
        // bee missiles and the king bee from lifesteal.
        boolean directMelee = event.getSource().m_7640_() == attacker;
        boolean bareHanded = attacker.m_21205_().m_41619_();
        if (directMelee && event.getEntity() != attacker) {
            int silverLifesteal = AugmentSelectionService.getStack(attacker, LIFESTEAL);
            int bloodAngel = AugmentSelectionService.getStack(attacker, BLOOD_ANGEL);
            // The bare-hand doubling applies to the whole rate, silver stacks included. For
            // example, 1 lifesteal and 1 blood angel stack give 0.45, or 0.90 bare-handed, so a
            // 10-damage punch heals 9.
            float lifestealRate = silverLifesteal * 0.15F + bloodAngel * 0.30F;
            if (bareHanded && bloodAngel > 0) {
                lifestealRate *= 2.0F;
            }
            if (lifestealRate > 0.0F) {
                // Healing uses the already-multiplied amount, because setAmount ran earlier in
                // this method.
                attacker.m_5634_(event.getAmount() * lifestealRate);
            }
            if (bareHanded && bloodAngel > 0) {
                // Bare-handed blood angel hits also restore hunger worth half the dealt damage,
                // independent of the heal above.
                SurvivalAugmentHandler.restoreBloodAngelHunger(attacker, event.getAmount() * 0.50F);
            }
            if (bareHanded && AugmentSelectionService.getStack(attacker, SALAMANDER) > 0) {
                event.getEntity().m_20254_(4);
            }
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        int stacks = AugmentSelectionService.getStack(player, EFFICIENCY);
        ItemStack tool = player.m_21205_();
        boolean ironHand = tool.m_41619_() && AugmentSelectionService.getStack(player, IRON_HAND) > 0;
        if (ironHand) {
            // Math.max means iron hand can raise the break speed but never lower it below what the
            // event already holds.
            event.setNewSpeed(Math.max(event.getNewSpeed(), IronHandMining.ironHandSpeed(event.getState())));
        }
        // Extra efficiency applies either bare-handed with iron hand, or when the held tool's
        // speed for this block is above 1, so it does nothing for blocks the tool isn't suited to.
        if (stacks > 0 && (ironHand || (!tool.m_41619_() && tool.m_41691_(event.getState()) > 1.0F))) {
            int currentLevel = ironHand ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44984_, tool);
            int virtualLevel = currentLevel + stacks;
            // Uses the level squared plus one bonus and adds only the difference. For example, a
            // tool at level 2 (bonus 5) with 1 stack reaches virtual level 3 (bonus 10), adding 5.
            // Iron hand counts as level 0, so 1 stack adds 2.
            int currentBonus = currentLevel > 0 ? currentLevel * currentLevel + 1 : 0;
            int virtualBonus = virtualLevel * virtualLevel + 1;
            event.setNewSpeed(event.getNewSpeed() + (virtualBonus - currentBonus));
        }
        // The fivefold multiplier runs after every other adjustment. It applies only while the
        // fluid check passes and the player's level of the checked enchantment is zero.
        if (AugmentSelectionService.getStack(player, SurvivalAugmentHandler.AQUATIC_ADAPTATION) > 0
                && player.m_204029_(FluidTags.f_13131_)
                && EnchantmentHelper.m_44836_(Enchantments.f_44971_, player) <= 0) {
            event.setNewSpeed(event.getNewSpeed() * 5.0F);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at the END phase and only for server players.
        if (event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            if (AugmentSelectionService.getStack(player, SALAMANDER) > 0) {
                // Salamander handling runs every tick rather than on the 5-tick cadence, so the
                // lava snap below takes effect immediately.
                player.m_20095_();
                stabilizeOnLava(player);
            }
            // The modulo on the tick-counter field throttles these updates. For example, switching
            // to an empty hand can take up to 5 ticks to toggle the bare-hand bonuses.
            if (player.f_19797_ % 5 == 0) {
                AugmentRegistry.get(BLOOD_ANGEL)
                        .filter(BloodAngelAugment.class::isInstance)
                        .map(BloodAngelAugment.class::cast)
                        .ifPresent(augment -> augment.setBareHandBonus(player,
                                AugmentSelectionService.getStack(player, BLOOD_ANGEL) > 0 && player.m_21205_().m_41619_()));
                AugmentRegistry.get(IRON_HAND)
                        .filter(IronHandAugment.class::isInstance)
                        .map(IronHandAugment.class::cast)
                        .ifPresent(augment -> augment.setBareHandBonus(player,
                                AugmentSelectionService.getStack(player, IRON_HAND) > 0 && player.m_21205_().m_41619_()));
                updateJuggernaut(player);
                updateBeeMissiles(player);
                updateKingBee(player);
            }
            // Because 10 is a multiple of 5, ticks that reach the speed update have already run
            // the 5-tick block above.
            if (player.f_19797_ % 10 != 0) {
                return;
            }
            AugmentRegistry.get(OUT_OF_COMBAT_SPEED)
                    .filter(OutOfCombatSpeedAugment.class::isInstance)
                    .map(OutOfCombatSpeedAugment.class::cast)
                    .ifPresent(augment -> {
                        // The speed can take up to 10 ticks to come back after the 240-tick combat
                        // window ends, while enterCombat switches it off immediately.
                        boolean owned = AugmentSelectionService.getStack(player, OUT_OF_COMBAT_SPEED) > 0;
                        boolean ready = !isInCombat(player);
                        augment.setActive(player, owned && ready);
                    });
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AugmentNetwork.sendState(player, false);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping both entries keeps the maps from holding departed players, and a reconnecting
        // player starts out of combat.
        LAST_COMBAT_TICK.remove(event.getEntity().m_20148_());
        BEE_NEXT_SPAWN.remove(event.getEntity().m_20148_());
    }

    /**
     * Checks the combat state before refreshing the timestamp, so the bee pair spawns only on the
     * transition into combat. The next spawn is then pushed 160 ticks ahead, which keeps
     * updateBeeMissiles from spawning a second pair right away.
     */
    public static void enterCombat(ServerPlayer player) {
        boolean enteringCombat = !isInCombat(player);
        LAST_COMBAT_TICK.put(player.m_20148_(), player.m_284548_().m_46467_());
        AugmentRegistry.get(OUT_OF_COMBAT_SPEED)
                .filter(OutOfCombatSpeedAugment.class::isInstance)
                .map(OutOfCombatSpeedAugment.class::cast)
                .ifPresent(augment -> augment.setActive(player, false));
        if (enteringCombat
                && AugmentSelectionService.getStack(player, BEE_MISSILES) > 0
                && !hasActiveBeeMissile(player)) {
            BEE_NEXT_SPAWN.put(player.m_20148_(), player.m_284548_().m_46467_() + BEE_SPAWN_INTERVAL_TICKS);
            spawnBeeMissilePair(player);
        }
    }

    /**
     * Returns false when no tick is recorded. For example, with the last combat at 1000, the
     * player is still in combat at 1239 and out at 1240.
     */
    public static boolean isInCombat(ServerPlayer player) {
        Long lastCombat = LAST_COMBAT_TICK.get(player.m_20148_());
        return lastCombat != null && player.m_284548_().m_46467_() - lastCombat < COMBAT_DURATION_TICKS;
    }

    public static void stabilizeOnLava(Player player) {
        // Returns early on m_6144_ or any upward velocity, so jumping off the lava is never
        // cancelled.
        if (player.m_6144_() || player.m_20184_().f_82480_ > 0.0D) {
            return;
        }
        BlockPos feet = BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        BlockPos lava = null;
        // Picks the lava block at the feet only when no lava sits directly above it, so the player
        // rests on the top layer. Otherwise it falls back to the block directly below the feet.
        if (player.m_9236_().m_6425_(feet).m_205070_(FluidTags.f_13132_)
                && !player.m_9236_().m_6425_(feet.m_7494_()).m_205070_(FluidTags.f_13132_)) {
            lava = feet;
        } else if (player.m_9236_().m_6425_(feet.m_7495_()).m_205070_(FluidTags.f_13132_)) {
            lava = feet.m_7495_();
        }
        if (lava == null) {
            return;
        }
        // For example, lava at y=63 gives a surface of 64.01, and the player is snapped only while
        // their y is between 63.51 and 64.16. Outside that band they sink or fall normally.
        double surface = lava.m_123342_() + 1.01D;
        if (player.m_20186_() < surface - 0.50D || player.m_20186_() > surface + 0.15D) {
            return;
        }
        // Placing the player on the surface with zero vertical velocity, setting the m_6853_ flag
        // and clearing f_19789_ together keep them standing still instead of bobbing.
        player.m_6034_(player.m_20185_(), surface, player.m_20189_());
        player.m_20334_(player.m_20184_().f_82479_, 0.0D, player.m_20184_().f_82481_);
        player.m_6853_(true);
        player.f_19789_ = 0.0F;
    }

    private static void updateJuggernaut(ServerPlayer player) {
        if (AugmentSelectionService.getStack(player, JUGGERNAUT) <= 0) {
            return;
        }
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        long now = player.m_284548_().m_46467_();
        // Active only while the game time is before the stored deadline, so it ends 60 ticks after
        // triggering.
        boolean active = now < data.getTimer(JUGGERNAUT_ACTIVE);
        // The scan covers the player's bounding box grown by 3.5 blocks and counts only living
        // entities in the INFECTED tag.
        List<LivingEntity> nearby = player.m_284548_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(3.5D),
                entity -> entity.m_6084_() && entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED));
        // A trigger needs all four conditions: not already active, m_20142_ true, at least one
        // infected entity nearby, and the cooldown passed.
        if (!active && player.m_20142_() && !nearby.isEmpty() && now >= data.getTimer(JUGGERNAUT_COOLDOWN)) {
            data.setTimer(JUGGERNAUT_ACTIVE, now + JUGGERNAUT_DURATION);
            data.setTimer(JUGGERNAUT_COOLDOWN, now + JUGGERNAUT_COOLDOWN_TICKS);
            savedData.m_77762_();
            active = true;
        }
        // While active, pushing happens only on passes where m_20142_ still holds; failing it
        // pauses the pushes but doesn't end the window.
        if (!active || !player.m_20142_()) {
            return;
        }
        for (LivingEntity infected : nearby) {
            double dx = infected.m_20185_() - player.m_20185_();
            double dz = infected.m_20189_() - player.m_20189_();
            // The push is horizontal and outward, 0.8 per pass plus 0.15 upward. An entity at the
            // player's exact position falls back to being pushed along +x.
            double length = Math.sqrt(dx * dx + dz * dz);
            if (length < 0.001D) {
                dx = 1.0D;
                dz = 0.0D;
                length = 1.0D;
            }
            infected.m_5997_(dx / length * 0.80D, 0.15D, dz / length * 0.80D);
            infected.f_19812_ = true;
        }
    }

    private static void updateBeeMissiles(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        // Leaving combat or losing the augment clears the schedule, so the next combat entry
        // starts fresh through enterCombat.
        if (AugmentSelectionService.getStack(player, BEE_MISSILES) <= 0 || !isInCombat(player)) {
            BEE_NEXT_SPAWN.remove(playerId);
            return;
        }
        long now = player.m_284548_().m_46467_();
        // While any owned missile exists the deadline keeps moving forward, so the next pair comes
        // about 160 ticks after the last missile is gone.
        if (hasActiveBeeMissile(player)) {
            BEE_NEXT_SPAWN.put(playerId, now + BEE_SPAWN_INTERVAL_TICKS);
            return;
        }
        Long nextSpawn = BEE_NEXT_SPAWN.get(playerId);
        // A missing entry means no schedule, so a pair spawns on this pass.
        if (nextSpawn != null && now < nextSpawn) {
            return;
        }
        BEE_NEXT_SPAWN.put(playerId, now + BEE_SPAWN_INTERVAL_TICKS);
        spawnBeeMissilePair(player);
    }

    private static void spawnBeeMissilePair(ServerPlayer player) {
        boolean spawned = false;
        // Two missiles are placed on opposite sides, at angles 0 and π, 1.5 blocks out and 1.4
        // above the player's position. A null from creation skips only that missile.
        for (int i = 0; i < 2; i++) {
            BeeMissileEntity missile = ModEntityTypes.BEE_MISSILE.get().m_20615_(player.m_284548_());
            if (missile == null) {
                continue;
            }
            float offset = i == 0 ? 0.0F : (float) Math.PI;
            missile.configure(player, offset);
            missile.m_7678_(player.m_20185_() + Math.cos(offset) * 1.5D,
                    player.m_20186_() + 1.4D,
                    player.m_20189_() + Math.sin(offset) * 1.5D,
                    player.m_146908_(),
                    0.0F);
            spawned |= player.m_284548_().m_7967_(missile);
        }
        // Plays the sound once, and only if at least one missile was actually added.
        if (spawned) {
            NoiseSuppression.runSilently(() -> player.m_284548_().m_5594_(null,
                    player.m_20183_(), SoundEvents.f_11691_, SoundSource.PLAYERS, 1.10F, 1.15F));
        }
    }

    private static void updateKingBee(ServerPlayer player) {
        // Every condition must hold: the player owns the augment, is in combat, passes the
        // m_20096_ check, and passes the level check at the block above them.
        if (AugmentSelectionService.getStack(player, KING_BEE) <= 0
                || !isInCombat(player)
                || !player.m_20096_()
                || !player.m_284548_().m_45527_(player.m_20183_().m_7494_())) {
            return;
        }
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        long now = player.m_284548_().m_46467_();
        if (now < data.getTimer(KING_BEE_COOLDOWN)) {
            return;
        }
        // Targets the nearest living INFECTED entity within the 32-block inflated box, ranked by
        // m_20280_ distance from the player.
        LivingEntity target = player.m_284548_().m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(KING_BEE_TARGET_RANGE),
                        entity -> entity.m_6084_() && entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED))
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_))
                .orElse(null);
        if (target == null) {
            return;
        }
        KingBeeEntity kingBee =
                ModEntityTypes.KING_BEE.get().m_20615_(player.m_284548_());
        if (kingBee == null) {
            return;
        }
        kingBee.configure(player, target);
        // The king bee spawns 7 blocks above the top of the player's height, with a 90 value as
        // its second angle.
        kingBee.m_7678_(player.m_20185_(), player.m_20186_() + player.m_20206_() + 7.0D,
                player.m_20189_(), player.m_146908_(), 90.0F);
        // A failed add returns before the cooldown is written, so the next 5-tick pass can try
        // again.
        if (!player.m_284548_().m_7967_(kingBee)) {
            return;
        }
        NoiseSuppression.runSilently(() -> player.m_284548_().m_5594_(null,
                kingBee.m_20183_(), SoundEvents.f_11690_, SoundSource.PLAYERS, 3.00F, 0.55F));
        data.setTimer(KING_BEE_COOLDOWN, now + KING_BEE_COOLDOWN_TICKS);
        savedData.m_77762_();
    }

    private static boolean hasActiveBeeMissile(ServerPlayer player) {
        UUID ownerId = player.m_20148_();
        // Walks every entity from the level's m_8583_ iteration and stops at the first missile
        // owned by this player.
        for (Entity entity : player.m_284548_().m_8583_()) {
            if (entity instanceof BeeMissileEntity missile && missile.isOwnedBy(ownerId)) {
                return true;
            }
        }
        return false;
    }

    private static ResourceLocation id(String path) {
        // Every key built here uses the brivibex namespace.
        return new ResourceLocation("brivibex", path);
    }
}
