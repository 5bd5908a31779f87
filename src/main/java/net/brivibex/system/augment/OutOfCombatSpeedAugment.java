/*
 * Defines a single-stack silver augment whose modifier adds SPEED_BONUS times the base movement
 * speed, doubling it while active. Acquiring, syncing and removing all turn the bonus off, and
 * acquiring and syncing first call AugmentEffectHandler.enterCombat, so only outside calls to
 * setActive ever switch the speed on.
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

public final class OutOfCombatSpeedAugment extends SimpleAugment {
    public static final double SPEED_BONUS = 1.0D;

    private final UUID modifierId;

    public OutOfCombatSpeedAugment(
            ResourceLocation id,
            int selectionWeight,
            Supplier<Item> icon
    ) {
        // The 1 passed here is the max-stack count, so this augment never holds more than one
        // stack.
        super(id, AugmentRarity.SILVER, selectionWeight, 1, icon);
        this.modifierId = UUID.nameUUIDFromBytes(
                ("augment:" + id).getBytes(StandardCharsets.UTF_8)
        );
    }

    /**
     * The method is idempotent: it adds only when no modifier with this UUID exists and removes
     * only when one does.
     */
    public void setActive(ServerPlayer player, boolean active) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);

        if (speed == null) {
            return;
        }

        AttributeModifier current = speed.m_22111_(modifierId);

        if (!active && current != null) {
            speed.m_22120_(modifierId);
        } else if (active && current == null) {
            speed.m_22118_(new AttributeModifier(
                    modifierId,
                    "Dead Man Walking out-of-combat speed",
                    SPEED_BONUS,
                    AttributeModifier.Operation.MULTIPLY_BASE
            ));
        }
    }

    @Override
    public void onAcquired(ServerPlayer player, int newStack) {
        // enterCombat runs before the speed is cleared, so the player is treated as in combat and
        // starts without the bonus.
        AugmentEffectHandler.enterCombat(player);
        setActive(player, false);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        setActive(player, false);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        AugmentEffectHandler.enterCombat(player);
        setActive(player, false);
    }
}
