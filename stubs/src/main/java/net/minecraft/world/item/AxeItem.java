// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.AxeItem (SRG names), for the brivibex mod.
// Mines the blocks tagged minecraft:mineable/axe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Unlike Minecraft, using it on a log does not strip it.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144280_, properties);
    }
}
