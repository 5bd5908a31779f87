/*
 * Defines a diamond augment that, per stack, adds 8 through an "armor" modifier and 16 through a
 * "max_health" modifier, each an ADDITION modifier keyed by a UUID derived from the augment id.
 * onAcquired and onRemoved both delegate to synchronize, which rebuilds both modifiers from the
 * count. It then lowers m_21223_ to m_21233_ if the first exceeds the second.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

public final class JuggernautAugment extends SimpleAugment {
    private final UUID armorModifierId;
    private final UUID healthModifierId;

    public JuggernautAugment(
            ResourceLocation id,
            int selectionWeight,
            Supplier<Item> icon
    ) {
        super(id, AugmentRarity.DIAMOND, selectionWeight, icon);
        this.armorModifierId = modifierId(id, "armor");
        this.healthModifierId = modifierId(id, "max_health");
    }

    @Override
    public void onAcquired(ServerPlayer player, int newStack) {
        synchronize(player, newStack);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        synchronize(player, 0);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        // With 2 stacks the amounts become 16 and 32. Passing 0 only removes the modifiers.
        apply(player, Attributes.f_22284_, armorModifierId, 8.0D, stack);
        apply(player, Attributes.f_22276_, healthModifierId, 16.0D, stack);

        // The clamp runs after both modifiers are rebuilt, so it compares against the value that
        // already reflects the new stack count, such as after onRemoved drops the health modifier.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    private void apply(
            ServerPlayer player,
            Attribute attribute,
            UUID id,
            double amount,
            int stack
    ) {
        AttributeInstance instance = player.m_21051_(attribute);

        if (instance == null) {
            return;
        }

        // The remove-then-add order keeps exactly one modifier per UUID, sized to the current
        // stack.
        instance.m_22120_(id);

        if (stack > 0) {
            instance.m_22125_(new AttributeModifier(
                    id,
                    "Dead Man Walking augment: " + id(),
                    amount * stack,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    private static UUID modifierId(ResourceLocation id, String attribute) {
        return UUID.nameUUIDFromBytes(
                ("augment:" + id + ":" + attribute).getBytes(StandardCharsets.UTF_8)
        );
    }
}
