/*
 * Defines the contract every augment implements: id, rarity and selection weight are required,
 * while the stack cap, icon, translated name and description, offer eligibility and lifecycle
 * hooks have defaults. Name and description keys are built from the id's namespace and path.
 */
package net.brivibex.system.augment;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public interface Augment {
    int DEFAULT_MAX_STACKS = 1;

    ResourceLocation id();

    AugmentRarity rarity();

    int selectionWeight();

    default int maxStacks() {
        return DEFAULT_MAX_STACKS;
    }

    default ItemStack icon() {
        return new ItemStack(Items.f_42686_);
    }

    default Component name() {
        // For the id brivibex:speed, the key is augment.brivibex.speed.name, and description uses
        // the same form.
        return Component.m_237115_("augment." + id().m_135827_() + "." + id().m_135815_() + ".name");
    }

    default Component description() {
        return Component.m_237115_("augment." + id().m_135827_() + "." + id().m_135815_() + ".description");
    }

    default boolean canOffer(ServerPlayer player, AugmentPlayerData data) {
        // With the default cap of 1, an augment can be offered only while the player owns a stack
        // of 0.
        return data.getStack(id()) < maxStacks();
    }

    default void onAcquired(ServerPlayer player, int newStack) {
    }

    default void onRemoved(ServerPlayer player) {
    }

    default void synchronize(ServerPlayer player, int stack) {
    }
}
