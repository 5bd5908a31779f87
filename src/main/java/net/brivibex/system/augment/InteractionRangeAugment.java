/*
 * Grants block and entity reach bonuses that scale linearly with the augment's stack count,
 * through two ADDITION modifiers. Each modifier has its own UUID derived from the augment id plus
 * an attribute label. onAcquired, onRemoved and synchronize all route through synchronize, which
 * rebuilds both modifiers from the given count.
 */
package net.brivibex.system.augment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeMod;

public final class InteractionRangeAugment extends SimpleAugment {
    private final UUID blockReachModifierId;
    private final UUID entityReachModifierId;
    /**
     * Reach added per stack. It is multiplied by the stack count, never compounded.
     */
    private final double distance;

    public InteractionRangeAugment(
            ResourceLocation id,
            AugmentRarity rarity,
            int selectionWeight,
            double distance,
            Supplier<Item> icon
    ) {
        super(id, rarity, selectionWeight, icon);
        this.blockReachModifierId = modifierId(id, "block_reach");
        this.entityReachModifierId = modifierId(id, "entity_reach");
        this.distance = distance;
    }

    @Override
    public void onAcquired(ServerPlayer player, int newStack) {
        synchronize(player, newStack);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // Passing 0 makes apply remove both modifiers without adding new ones.
        synchronize(player, 0);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        apply(player.m_21051_(ForgeMod.BLOCK_REACH.get()), blockReachModifierId, stack);
        apply(player.m_21051_(ForgeMod.ENTITY_REACH.get()), entityReachModifierId, stack);
    }

    /**
     * The old modifier is removed before any add, so the bonus always equals distance times the
     * current stack. For example, a distance of 1.5 with 2 stacks adds 3.0, and calling again with
     * 1 stack leaves 1.5. A null attribute is skipped.
     */
    private void apply(AttributeInstance attribute, UUID modifierId, int stack) {
        if (attribute == null) {
            return;
        }

        attribute.m_22120_(modifierId);

        if (stack > 0) {
            attribute.m_22125_(new AttributeModifier(
                    modifierId,
                    "Dead Man Walking interaction range augment: " + id(),
                    distance * stack,
                    AttributeModifier.Operation.ADDITION
            ));
        }
    }

    /**
     * Hashing the id and label gives a stable UUID per augment and attribute, so the block and
     * entity modifiers never collide with each other or with other augments.
     */
    private static UUID modifierId(ResourceLocation id, String attribute) {
        return UUID.nameUUIDFromBytes(
                ("augment:" + id + ":" + attribute).getBytes(StandardCharsets.UTF_8)
        );
    }
}
