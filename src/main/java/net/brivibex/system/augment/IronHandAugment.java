/*
 * Defines a diamond augment that adds a flat 5 attack damage while the held stack from m_21205_
 * reports m_41619_ true. The bonus lives in one modifier keyed by a UUID derived from the augment
 * id. setBareHandBonus adds or removes it idempotently, and the override methods decide the flag
 * from the stack count and the held item. The bonus does not scale with stacks.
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

public final class IronHandAugment extends SimpleAugment {
    private static final double IRON_SWORD_ATTACK_DAMAGE_BONUS = 5.0D;

    private final UUID damageModifierId;

    public IronHandAugment(
            ResourceLocation id,
            int selectionWeight,
            Supplier<Item> icon
    ) {
        super(id, AugmentRarity.DIAMOND, selectionWeight, icon);
        this.damageModifierId = UUID.nameUUIDFromBytes(
                ("augment:" + id + ":iron_sword_damage").getBytes(StandardCharsets.UTF_8)
        );
    }

    /**
     * This only adds when the modifier is absent and only removes when it is present, so calling
     * it every sync with the same flag leaves one modifier at most.
     */
    public void setBareHandBonus(ServerPlayer player, boolean active) {
        AttributeInstance damage = player.m_21051_(Attributes.f_22281_);

        if (damage == null) {
            return;
        }

        AttributeModifier current = damage.m_22111_(damageModifierId);

        if (!active && current != null) {
            damage.m_22120_(damageModifierId);
        } else if (active && current == null) {
            damage.m_22118_(new AttributeModifier(
                    damageModifierId,
                    "Dead Man Walking iron hand sword damage",
                    IRON_SWORD_ATTACK_DAMAGE_BONUS,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    @Override
    public void onAcquired(ServerPlayer player, int newStack) {
        // newStack is ignored here, because acquiring implies at least one stack. Only the
        // held-item check decides.
        setBareHandBonus(player, player.m_21205_().m_41619_());
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        setBareHandBonus(player, false);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        // Both conditions must hold. Zero stacks turn the bonus off even with an m_41619_ hand,
        // and a held item turns it off even with stacks.
        setBareHandBonus(
                player,
                stack > 0 && player.m_21205_().m_41619_()
        );
    }
}
