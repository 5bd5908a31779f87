/*
 * Rarity tiers, each pairing a chat colour with a roll weight; the weights 60, 30 and 10 sum to
 * 100.
 */
package net.brivibex.system.augment;

import net.minecraft.ChatFormatting;

public enum AugmentRarity {
    SILVER(ChatFormatting.GRAY, 60),
    GOLD(ChatFormatting.GOLD, 30),
    DIAMOND(ChatFormatting.AQUA, 10);

    private final ChatFormatting color;
    private final int rollWeight;

    AugmentRarity(ChatFormatting color, int rollWeight) {
        this.color = color;
        this.rollWeight = rollWeight;
    }

    public ChatFormatting color() { return color; }
    public int rollWeight() { return rollWeight; }
    /**
     * For example, GOLD yields augment.brivibex.rarity.gold.
     */
    public String translationKey() { return "augment.brivibex.rarity." + name().toLowerCase(); }
}
