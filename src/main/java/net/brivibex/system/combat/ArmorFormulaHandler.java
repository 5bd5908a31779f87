/*
 * Replaces the armor damage reduction with a hyperbolic multiplier and keeps the stock armor step
 * from reducing the same hit again. At lowest priority on LivingHurtEvent, applyCustomArmorFormula
 * scales the amount, then sets the target's armor attribute to zero with a MULTIPLY_TOTAL -1.0
 * modifier. The matching LivingDamageEvent handler, restoreArmor, removes that modifier.
 * restoreArmorFallback clears at the end of each server tick anything still left in
 * PENDING_RESTORE. The two restore paths share that static map keyed by entity UUID, so each
 * suppressed entity has exactly one entry until it is restored.
 */
package net.brivibex.system.combat;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ArmorFormulaHandler {

    private static final double ARMOR_COEFFICIENT = 0.1;
    /**
     * Name-based UUID, so every hurt event reuses the same modifier id and removing by this id
     * undoes it.
     */
    private static final UUID VANILLA_ARMOR_SUPPRESSION = UUID.nameUUIDFromBytes(
            "brivibex:vanilla_armor_suppression".getBytes(StandardCharsets.UTF_8));
    /**
     * Entities whose armor is currently suppressed, so the tick fallback can restore any entry
     * restoreArmor did not remove.
     */
    private static final Map<UUID, LivingEntity> PENDING_RESTORE = new HashMap<>();

    private ArmorFormulaHandler() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void applyCustomArmorFormula(LivingHurtEvent event) {
        // Non-positive hits and sources with the DamageTypeTags.f_268490_ tag pass through
        // untouched and get no suppression modifier.
        if (event.getAmount() <= 0.0F || event.getSource().m_269533_(DamageTypeTags.f_268490_)) {
            return;
        }

        LivingEntity target = event.getEntity();
        AttributeInstance armorAttribute = target.m_21051_(Attributes.f_22284_);
        if (armorAttribute == null) {
            return;
        }

        // Negative armor is treated as zero, so it never raises the damage here.
        double armor = Math.max(0.0, armorAttribute.m_22135_());
        if (armor > 0.0) {
            // Example: 20 armor gives 1 / (1 + 2.0) = 0.333, so a hit of 9.0 becomes 3.0.
            event.setAmount((float) (event.getAmount() * damageMultiplier(armor)));
        }

        // Zero out armor so the vanilla reduction does not apply on top of the custom formula
        armorAttribute.m_22120_(VANILLA_ARMOR_SUPPRESSION);
        // MULTIPLY_TOTAL with -1.0 multiplies the final value by (1 - 1) = 0. The same-id call
        // just above keeps a leftover modifier from being added twice. This runs even when armor
        // is 0.
        armorAttribute.m_22118_(new AttributeModifier(
                VANILLA_ARMOR_SUPPRESSION,
                "Dead Man Walking custom armor formula",
                -1.0D,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
        // Recorded so the tick fallback can undo the modifier if the damage event does not remove
        // the entry first.
        PENDING_RESTORE.put(target.m_20148_(), target);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void restoreArmor(LivingDamageEvent event) {
        removeSuppression(event.getEntity());
    }

    @SubscribeEvent
    public static void restoreArmorFallback(TickEvent.ServerTickEvent event) {
        // The work runs once per tick, at the END phase, and only when something is pending.
        if (event.phase != TickEvent.Phase.END || PENDING_RESTORE.isEmpty()) {
            return;
        }

        for (LivingEntity entity : PENDING_RESTORE.values()) {
            AttributeInstance armorAttribute = entity.m_21051_(Attributes.f_22284_);
            if (armorAttribute != null) {
                armorAttribute.m_22120_(VANILLA_ARMOR_SUPPRESSION);
            }
        }
        // Cleared in one step after the loop; removing entries inside the loop would break the
        // iteration over values().
        PENDING_RESTORE.clear();
    }

    public static double damageMultiplier(double armor) {
        // Result falls from 1.0 at zero armor toward 0 and never reaches it. For example, 10 armor
        // gives 0.5 and 30 armor gives 0.25.
        return 1.0 / (1.0 + Math.max(0.0, armor) * ARMOR_COEFFICIENT);
    }

    private static void removeSuppression(LivingEntity entity) {
        AttributeInstance armorAttribute = entity.m_21051_(Attributes.f_22284_);
        if (armorAttribute != null) {
            armorAttribute.m_22120_(VANILLA_ARMOR_SUPPRESSION);
        }
        // Removing the map entry here keeps the tick fallback from touching this entity again.
        PENDING_RESTORE.remove(entity.m_20148_());
    }
}
