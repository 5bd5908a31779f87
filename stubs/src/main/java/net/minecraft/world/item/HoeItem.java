// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.HoeItem (SRG names), for the brivibex mod.
// Mines the blocks tagged minecraft:mineable/hoe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * Unlike Minecraft, using it on dirt or grass does not till it.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144281_, properties);
    }
}
