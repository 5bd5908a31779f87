/*
 * An augment whose whole effect is one attribute modifier scaled by the owned stack count.
 * Acquiring, removing and resyncing all go through synchronize. It drops any modifier with this
 * augment's fixed id and, when the stack is positive, adds one fresh modifier worth amountPerStack
 * times the stack, so repeated calls replace the modifier instead of adding more. The attribute
 * and icon are held as suppliers and resolved only when used.
 */
package net.brivibex.system.augment;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class AttributeAugment implements Augment {
    private final ResourceLocation id;
    private final AugmentRarity rarity;
    private final int selectionWeight;
    private final int maxStacks;
    private final Supplier<Attribute> attribute;
    /**
     * synchronize removes modifiers by this id before adding, so two augments sharing an id on the
     * same attribute would strip each other's modifier.
     */
    private final UUID modifierId;
    /**
     * Multiplied by the stack: for example, 2.0 at stack 3 gives a 6.0 modifier under the
     * configured operation.
     */
    private final double amountPerStack;
    private final AttributeModifier.Operation operation;
    private final Supplier<Item> icon;

    public AttributeAugment(
            ResourceLocation id,
            AugmentRarity rarity,
            int selectionWeight,
            Supplier<Attribute> attribute,
            UUID modifierId,
            double amountPerStack,
            AttributeModifier.Operation operation,
            Supplier<Item> icon
    ) {
        // Delegates with DEFAULT_MAX_STACKS, which caps the augment at one stack.
        this(id, rarity, selectionWeight, DEFAULT_MAX_STACKS, attribute, modifierId, amountPerStack, operation, icon);
    }

    public AttributeAugment(
            ResourceLocation id,
            AugmentRarity rarity,
            int selectionWeight,
            int maxStacks,
            Supplier<Attribute> attribute,
            UUID modifierId,
            double amountPerStack,
            AttributeModifier.Operation operation,
            Supplier<Item> icon
    ) {
        this.id = id;
        this.rarity = rarity;
        this.selectionWeight = selectionWeight;
        this.maxStacks = maxStacks;
        this.attribute = attribute;
        this.modifierId = modifierId;
        this.amountPerStack = amountPerStack;
        this.operation = operation;
        this.icon = icon;
    }

    @Override
    public ResourceLocation id() {
        return id;
    }

    @Override
    public AugmentRarity rarity() {
        return rarity;
    }

    @Override
    public int selectionWeight() {
        return selectionWeight;
    }

    @Override
    public int maxStacks() {
        return maxStacks;
    }

    @Override
    public ItemStack icon() {
        // Builds a new ItemStack on every call from the supplied item.
        return new ItemStack(icon.get());
    }

    @Override
    public void onAcquired(ServerPlayer player, int newStack) {
        // The modifier is rebuilt from the full new stack count, not increased by one step.
        synchronize(player, newStack);
    }

    @Override
    public void onRemoved(ServerPlayer player) {
        // A stack of 0 removes the modifier and adds nothing back.
        synchronize(player, 0);
    }

    @Override
    public void synchronize(ServerPlayer player, int stack) {
        AttributeInstance instance = player.m_21051_(attribute.get());

        // If the player has no instance of this attribute, there is nothing to change and the
        // health clamp is skipped too.
        if (instance == null) {
            return;
        }

        instance.m_22120_(modifierId);

        if (stack > 0) {
            instance.m_22125_(new AttributeModifier(
                    modifierId,
                    "Dead Man Walking augment: " + id,
                    amountPerStack * stack,
                    operation
            ));
        }

        // Clamp health after a max-health modifier shrinks.
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }
}
