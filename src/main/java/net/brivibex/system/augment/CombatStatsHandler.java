/*
 * Applies combat and experience augment effects from server-side Forge events, reading each
 * player's stack counts through AugmentSelectionService. The hurt handler rolls a critical hit for
 * a player attacker and a 15% damage cut for a player defender with critical guard, and both rolls
 * use criticalChance. The damage handler adds one armor-breaker stack per qualifying hit, stores
 * the count in the target's persistent data and mirrors it into a single armor modifier. The
 * experience handler adds bonus experience and keeps the leftover fraction in AugmentSavedData
 * between gains.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.brivibex.entity.augment.BeeMissileEntity;
import net.brivibex.entity.augment.KingBeeEntity;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CombatStatsHandler {
    public static final ResourceLocation EXPERIENCE_BOOST =
            id("experience_boost");
    public static final ResourceLocation CRITICAL_CHANCE =
            id("critical_chance");
    public static final ResourceLocation ARMOR_PIERCING =
            id("armor_piercing");
    public static final ResourceLocation CRITICAL_GUARD =
            id("critical_guard");
    public static final ResourceLocation CRITICAL_DAMAGE =
            id("critical_damage");

    /**
     * Derived from a fixed name, so every target's armor-breaker modifier shares this one UUID and
     * can be found and replaced by it.
     */
    private static final UUID ARMOR_BREAKER_MODIFIER = UUID.nameUUIDFromBytes(
            "brivibex:armor_piercing".getBytes(StandardCharsets.UTF_8)
    );
    /**
     * Persistent-data key that holds the target's current armor-breaker count, which this class
     * treats as ranging from 0 to MAX_ARMOR_BREAKER_STACKS.
     */
    private static final String ARMOR_BREAKER_STACKS =
            "brivibex:armor_breaker_stacks";
    private static final int MAX_ARMOR_BREAKER_STACKS = 6;
    /**
     * At the 6-stack cap the modifier amount is -0.30, so MULTIPLY_TOTAL leaves 70% of the armor
     * total.
     */
    private static final double ARMOR_REDUCTION_PER_STACK = 0.05D;

    private CombatStatsHandler() {
    }

    /**
     * HIGHEST priority makes these amount changes run before normal-priority listeners for the
     * same event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        // attacker stays null unless the source's m_7639_ result is a ServerPlayer, and that skips
        // the critical block.
        ServerPlayer attacker = event.getSource().m_7639_()
                instanceof ServerPlayer player
                ? player
                : null;

        // Self-damage and hits whose m_7640_ is a BeeMissileEntity or KingBeeEntity never roll a
        // critical.
        if (attacker != null
                && event.getEntity() != attacker
                && !(event.getSource().m_7640_() instanceof BeeMissileEntity)
                && !(event.getSource().m_7640_() instanceof KingBeeEntity)) {
            float criticalChance = criticalChance(attacker);

            // A zero chance skips the random draw. With two critical-chance stacks and no guard
            // the chance is 0.30, so a draw of 0.29 crits and 0.30 does not.
            if (criticalChance > 0.0F
                    && attacker.m_217043_().m_188501_() < criticalChance) {
                int damageStacks = AugmentSelectionService.getStack(
                        attacker,
                        CRITICAL_DAMAGE
                );

                // Each critical-damage stack adds 0.15 to the base 2.0 multiplier. With 3 stacks
                // the multiplier is 2.45, so 10 damage becomes 24.5.
                event.setAmount(
                        event.getAmount() * (2.0F + damageStacks * 0.15F)
                );

                ServerLevel level = attacker.m_284548_();

                // Draws 12 particles about one block above the target's position, only after a
                // successful critical.
                level.m_8767_(
                        ParticleTypes.f_123797_,
                        event.getEntity().m_20185_(),
                        event.getEntity().m_20186_() + 1.0D,
                        event.getEntity().m_20189_(),
                        12,
                        0.35D,
                        0.35D,
                        0.35D,
                        0.08D
                );
            }
        }

        // This runs for any damage to a player, including damage that was just multiplied by a
        // critical. criticalChance adds 0.15 for guard holders, so a guard holder with no
        // critical-chance stacks still cuts the damage on 15% of draws.
        if (event.getEntity() instanceof ServerPlayer victim
                && AugmentSelectionService.getStack(victim, CRITICAL_GUARD) > 0
                && victim.m_217043_().m_188501_()
                < criticalChance(victim)) {
            event.setAmount(event.getAmount() * 0.85F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // The same exclusions as the critical roll apply here. Zero or negative damage adds no
        // armor-breaker stack.
        if (event.getAmount() <= 0.0F) {
            return;
        }

        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }

        if (event.getEntity() == attacker
                || event.getSource().m_7640_() instanceof BeeMissileEntity
                || event.getSource().m_7640_() instanceof KingBeeEntity) {
            return;
        }

        // Any positive armor-piercing stack count adds exactly one armor-breaker stack per hit.
        // More stacks do not speed this up.
        if (AugmentSelectionService.getStack(attacker, ARMOR_PIERCING) <= 0) {
            return;
        }

        addArmorBreakerStack(event.getEntity());
    }

    @SubscribeEvent
    public static void onExperienceChange(PlayerXpEvent.XpChange event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getAmount() <= 0) {
            return;
        }

        // Each stack adds 5% of the gained amount. Losses and zero gains returned earlier, so the
        // fraction only ever grows from real gains.
        int stacks = AugmentSelectionService.getStack(player, EXPERIENCE_BOOST);

        if (stacks <= 0) {
            return;
        }

        // Fractional bonus experience carries over between gains.
        AugmentSavedData savedData = AugmentSavedData.get(player.m_284548_());
        AugmentPlayerData data = savedData.getOrCreate(player.m_20148_());
        // Worked case: a saved fraction of 0.5, a gain of 7 and 2 stacks give 0.5 + 0.7 = 1.2, so
        // the bonus is 1 and 0.2 is saved.
        double accumulated = data.getFraction(EXPERIENCE_BOOST)
                + event.getAmount() * 0.05D * stacks;
        int bonus = (int) Math.floor(accumulated);

        data.setFraction(EXPERIENCE_BOOST, accumulated - bonus);
        // m_77762_ is called even when the bonus is 0, because the stored fraction has still
        // changed.
        savedData.m_77762_();

        if (bonus > 0) {
            event.setAmount(event.getAmount() + bonus);
        }
    }

    /**
     * Each critical-chance stack adds 0.15, and any critical-guard stack adds a flat 0.15. The
     * result is clamped to 0..1, so 7 stacks plus guard (1.20) gives 1.0.
     */
    public static float criticalChance(ServerPlayer player) {
        float chance = AugmentSelectionService.getStack(player, CRITICAL_CHANCE)
                * 0.15F;

        if (AugmentSelectionService.getStack(player, CRITICAL_GUARD) > 0) {
            chance += 0.15F;
        }

        return Math.min(1.0F, Math.max(0.0F, chance));
    }

    private static void addArmorBreakerStack(LivingEntity target) {
        // Math.max treats a negative stored count as 0.
        int currentStacks = Math.max(
                0,
                target.getPersistentData().m_128451_(ARMOR_BREAKER_STACKS)
        );
        int newStacks =
                Math.min(MAX_ARMOR_BREAKER_STACKS, currentStacks + 1);

        // At the cap the count is unchanged, and the method returns before touching the data or
        // the modifier.
        if (newStacks == currentStacks) {
            return;
        }

        // The count is written before the armor lookup, so a target with no armor attribute still
        // keeps its count.
        target.getPersistentData()
                .m_128405_(ARMOR_BREAKER_STACKS, newStacks);

        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);

        if (armor == null) {
            return;
        }

        // The old modifier is removed before the new one is added under the same UUID. The single
        // modifier then always reflects the current total, not a pile of per-hit modifiers.
        armor.m_22120_(ARMOR_BREAKER_MODIFIER);
        armor.m_22125_(new AttributeModifier(
                ARMOR_BREAKER_MODIFIER,
                "Dead Man Walking Armor Breaker stacks",
                -ARMOR_REDUCTION_PER_STACK * newStacks,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("brivibex", path);
    }
}
