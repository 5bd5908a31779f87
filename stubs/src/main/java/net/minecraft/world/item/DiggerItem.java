// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.DiggerItem (SRG names), for the brivibex mod.
// A tool that mines the blocks of its tag at the tier's speed, and harvests them when the tier is high enough.
// Attack damage and speed are accepted as in Minecraft but not modelled.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(blocks) ? m_43314_().m_6624_() : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        // Tier levels only; Forge consults TierSortingRegistry first for sorted tiers.
        int level = m_43314_().m_6604_();
        if (level < 3 && state.m_204336_(BlockTags.f_144284_)
                || level < 2 && state.m_204336_(BlockTags.f_144285_)
                || level < 1 && state.m_204336_(BlockTags.f_144286_)) {
            return false;
        }
        return state.m_204336_(blocks);
    }
}
