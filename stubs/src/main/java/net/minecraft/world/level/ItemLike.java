// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.ItemLike (SRG names), for the brivibex mod.
// Anything that stands for an item (items, blocks with an item form).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    // asItem
    Item m_5456_();
}
