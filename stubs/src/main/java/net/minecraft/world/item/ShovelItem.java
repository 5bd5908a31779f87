// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.ShovelItem (SRG names), for the brivibex mod.
// Mines the blocks tagged minecraft:mineable/shovel.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * No path making when used on grass, unlike vanilla.
 */
public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144283_, properties);
    }
}
