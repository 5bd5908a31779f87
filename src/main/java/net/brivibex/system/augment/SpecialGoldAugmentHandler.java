/*
 * Changes hurt amounts from the augment stacks of the player who deals or takes a hit, and can add
 * an extra drop when a player kills a mob in the INFECTED tag. onHurt applies the attacker-side
 * multipliers first and the victim-side ones second, so in a fight between players both sets scale
 * the same amount. The victim side also records the victim's last attacker in LAST_ATTACKERS, and
 * the attacker side reads that map later for the RETALIATION bonus. onLogout removes the leaving
 * player's entry.
 */
package net.brivibex.system.augment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.brivibex.core.ModTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SpecialGoldAugmentHandler {
    public static final ResourceLocation EXECUTIONER = id("executioner");
    public static final ResourceLocation AMBUSHER = id("ambusher");
    public static final ResourceLocation BLAST_PADDING = id("blast_padding");
    public static final ResourceLocation PROJECTILE_WARD = id("projectile_ward");
    public static final ResourceLocation RETALIATION = id("retaliation");
    public static final ResourceLocation SCAVENGER = id("scavenger");

    /**
     * Holds, for each RETALIATION holder's UUID, the UUID of the entity that hurt them most
     * recently. Each new hit overwrites the entry, and entries are removed only on logout.
     */
    private static final Map<UUID, UUID> LAST_ATTACKERS = new HashMap<>();

    private SpecialGoldAugmentHandler() {}

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            // For example, 6 of 20 gives 0.30, which still meets the EXECUTIONER threshold.
            float ratio = event.getEntity().m_21223_() / event.getEntity().m_21233_();
            // Any positive stack count is enough; more stacks add nothing. The bonuses multiply
            // together, so a hit of 10 with AMBUSHER and RETALIATION both applying becomes 10 × 2
            // × 1.5 = 30.
            if (AugmentSelectionService.getStack(attacker, EXECUTIONER) > 0 && ratio <= 0.30F) {
                event.setAmount(event.getAmount() * 1.5F);
            }
            if (AugmentSelectionService.getStack(attacker, AMBUSHER) > 0 && event.getEntity().m_21223_() >= event.getEntity().m_21233_()) {
                event.setAmount(event.getAmount() * 2.0F);
            }
            // When no entry exists, get returns null and equals is false, so there is no bonus
            // until the attacker has been hit by someone.
            if (AugmentSelectionService.getStack(attacker, RETALIATION) > 0
                    && event.getEntity().m_20148_().equals(LAST_ATTACKERS.get(attacker.m_20148_()))) {
                event.setAmount(event.getAmount() * 1.5F);
            }
        }
        if (event.getEntity() instanceof ServerPlayer victim) {
            // The BLAST_PADDING and PROJECTILE_WARD checks each depend on whether the damage
            // source is in the tag being checked.
            if (AugmentSelectionService.getStack(victim, BLAST_PADDING) > 0 && event.getSource().m_269533_(DamageTypeTags.f_268415_)) {
                event.setAmount(event.getAmount() * 0.75F);
            }
            int ward = AugmentSelectionService.getStack(victim, PROJECTILE_WARD);
            if (ward > 0 && event.getSource().m_269533_(DamageTypeTags.f_268524_)) {
                // Each stack takes off 10%: one stack keeps 90% of the amount and three stacks
                // keep 70%.
                event.setAmount(event.getAmount() * (1.0F - 0.10F * ward));
            }
            Entity attacker = event.getSource().m_7639_();
            // Only living attackers other than the victim are recorded, so self-inflicted damage
            // never becomes a retaliation target.
            if (AugmentSelectionService.getStack(victim, RETALIATION) > 0 && attacker != null && attacker != victim && attacker.m_6084_()) {
                LAST_ATTACKERS.put(victim.m_20148_(), attacker.m_20148_());
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Entries where the leaving player is the stored attacker stay in the map.
        LAST_ATTACKERS.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) {
            return;
        }
        // The random roll must be below 0.25, so the extra drop happens on about a quarter of
        // qualifying kills. The empty check also keeps the index roll below from being called with
        // a bound of zero.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)
                || AugmentSelectionService.getStack(player, SCAVENGER) <= 0
                || player.m_217043_().m_188501_() >= 0.25F
                || event.getDrops().isEmpty()) {
            return;
        }
        // Picking from a copy keeps the choice limited to the drops that existed before the
        // addition.
        List<ItemEntity> candidates = new ArrayList<>(event.getDrops());
        ItemEntity original = candidates.get(player.m_217043_().m_188503_(candidates.size()));
        // Adds one more item entity at the chosen drop's position, built from the stack that
        // m_41777_ returns on it.
        event.getDrops().add(new ItemEntity(event.getEntity().m_9236_(),
                original.m_20185_(), original.m_20186_(), original.m_20189_(), original.m_32055_().m_41777_()));
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("brivibex", path);
    }
}
