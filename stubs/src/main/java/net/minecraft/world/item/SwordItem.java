// Stand-in of Minecraft 1.20.1 net.minecraft.world.item.SwordItem (SRG names), for the brivibex mod.
// Cuts cobweb fast and harvests it; attack damage and speed are accepted but not modelled.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class SwordItem extends TieredItem {
    private static final ResourceLocation COBWEB = new ResourceLocation("minecraft", "cobweb");

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        // Sword-efficient blocks get 1 here; vanilla gives them 1.5.
        return COBWEB.equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_())) ? 15.0F : 1.0F;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return COBWEB.equals(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
    }
}
