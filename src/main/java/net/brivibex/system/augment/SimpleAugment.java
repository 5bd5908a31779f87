/*
 * Base augment that stores an id, rarity, selection weight, max stack count and icon supplier, and
 * returns them through the Augment accessors. Subclasses in this package add attribute effects by
 * overriding onAcquired, onRemoved and synchronize, which SimpleAugment itself does not define.
 */
package net.brivibex.system.augment;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleAugment implements Augment {
    private final ResourceLocation id;
    private final AugmentRarity rarity;
    private final int selectionWeight;
    private final int maxStacks;
    private final Supplier<Item> icon;

    public SimpleAugment(
            ResourceLocation id,
            AugmentRarity rarity,
            int selectionWeight,
            Supplier<Item> icon
    ) {
        // Augments built with this constructor get DEFAULT_MAX_STACKS. Use the five-argument form
        // to set a cap, as the single-stack speed augment does with 1.
        this(id, rarity, selectionWeight, DEFAULT_MAX_STACKS, icon);
    }

    public SimpleAugment(
            ResourceLocation id,
            AugmentRarity rarity,
            int selectionWeight,
            int maxStacks,
            Supplier<Item> icon
    ) {
        this.id = id;
        this.rarity = rarity;
        this.selectionWeight = selectionWeight;
        this.maxStacks = maxStacks;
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
        // The supplier is read on every call, not in the constructor, and each call builds a new
        // ItemStack.
        return new ItemStack(icon.get());
    }
}
