/*
 * Defines a silver augment whose one attribute modifier, keyed by a UUID derived from the augment
 * id, adds twice the base movement speed while active. Both synchronize and onRemoved switch it
 * off, so it only becomes active when other code calls setSpeedActive with true.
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

/**
 * Silver augment holding a triple-speed modifier that other code switches on and off.
 */
public final class CrisisSurgeAugment extends SimpleAugment {
    private final UUID speedModifierId;

    public CrisisSurgeAugment(
            ResourceLocation id,
            int selectionWeight,
            Supplier<Item> icon
    ) {
        super(id, AugmentRarity.SILVER, selectionWeight, icon);
        this.speedModifierId = UUID.nameUUIDFromBytes(
                ("augment:" + id + ":speed").getBytes(StandardCharsets.UTF_8)
        );
    }

    /**
     * The method is idempotent: it adds only when no modifier with this UUID exists and removes
     * only when one does, so repeated calls with the same flag change nothing. With 2.0 under
     * MULTIPLY_BASE, a base of 0.1 gains 0.2.
     */
    public void setSpeedActive(ServerPlayer player, boolean active) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);

        if (speed == null) {
            return;
        }

        AttributeModifier current = speed.m_22111_(speedModifierId);

        if (!active && current != null) {
            speed.m_22120_(speedModifierId);
        } else if (active && current == null) {
            speed.m_22118_(new AttributeModifier(
                    speedModifierId,
                    "Dead Man Walking crisis surge",
                    2.0D,
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        setSpeedActive(player, false);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        // The stack count is ignored, and syncing always leaves the speed off.
        setSpeedActive(player, false);
    }
}
