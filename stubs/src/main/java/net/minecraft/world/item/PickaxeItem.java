// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.PickaxeItem (SRG names), for the brivibex mod.
// Mines the blocks tagged minecraft:mineable/pickaxe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, BlockTags.f_144282_, properties);
    }
}
