/*
 * A DIAMOND-rarity augment that adds an attack-speed and an attack-damage modifier while its
 * condition holds and removes them otherwise. The condition is player.m_21205_().m_41619_().
 * onAcquired and synchronize pass that condition to setBareHandBonus, and synchronize also
 * requires a positive stack. onRemoved always turns the modifiers off. updateModifier changes an
 * attribute only when its current state differs from the requested one, so repeated calls leave a
 * single copy of each modifier.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

public final class BloodAngelAugment extends SimpleAugment {
	private static final double BARE_HAND_ATTACK_SPEED_BONUS = 0.25;
	private static final double BARE_HAND_ATTACK_DAMAGE_BONUS = 2.0;
	private final UUID speedModifierId;
	private final UUID damageModifierId;

	public BloodAngelAugment(ResourceLocation id, int selectionWeight, Supplier<Item> icon) {
		super(id, AugmentRarity.DIAMOND, selectionWeight, icon);
		// Name-based UUIDs built from the augment id plus a suffix differ for speed and damage and
		// stay the same across runs, so later calls find and remove the same modifiers.
		this.speedModifierId = UUID
				.nameUUIDFromBytes(("augment:" + id + ":bare_hand_speed").getBytes(StandardCharsets.UTF_8));
		this.damageModifierId = UUID
				.nameUUIDFromBytes(("augment:" + id + ":bare_hand_damage").getBytes(StandardCharsets.UTF_8));
	}

	public void setBareHandBonus(ServerPlayer player, boolean active) {
		AttributeInstance attackSpeed = player.m_21051_(Attributes.f_22283_);
		// MULTIPLY_BASE with 0.25 adds a quarter of the base value, so a base attack speed of 4.0
		// gains 1.0.
		updateModifier(attackSpeed, speedModifierId, active,
				"Dead Man Walking blood angel bare-hand speed", BARE_HAND_ATTACK_SPEED_BONUS,
				AttributeModifier.Operation.MULTIPLY_BASE);
		AttributeInstance attackDamage = player.m_21051_(Attributes.f_22281_);
		// MULTIPLY_TOTAL with 2.0 multiplies the computed value by 1 + 2.0, which triples attack
		// damage.
		updateModifier(attackDamage, damageModifierId, active,
				"Dead Man Walking blood angel bare-hand damage", BARE_HAND_ATTACK_DAMAGE_BONUS,
				AttributeModifier.Operation.MULTIPLY_TOTAL);
	}

	private static void updateModifier(AttributeInstance attribute, UUID id, boolean active, String name,
			double amount, AttributeModifier.Operation operation) {
		if (attribute == null)
			return;
		// The lookup by id decides the action: a modifier is added only when absent and removed
		// only when present, so the method is idempotent.
		AttributeModifier current = attribute.m_22111_(id);
		if (!active) {
			if (current != null) {
				attribute.m_22120_(id);
			}
		} else if (current == null) {
			attribute.m_22118_(new AttributeModifier(id, name, amount, operation));
		}
	}

	@Override
	public void onAcquired(ServerPlayer player, int newStack) {
		setBareHandBonus(player, player.m_21205_().m_41619_());
	}

	@Override
	public void onRemoved(ServerPlayer player) {
		setBareHandBonus(player, false);
	}

	@Override
	public void synchronize(ServerPlayer player, int stack) {
		// A stack of zero forces removal, whatever the condition.
		setBareHandBonus(player, stack > 0 && player.m_21205_().m_41619_());
	}
}
