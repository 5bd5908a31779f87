// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.Block (SRG names), for the brivibex mod.
// A block type with its default state; drops its own item when broken (the stand-in's loot for blocks).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    private BlockState defaultBlockState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultBlockState = new BlockState(this, Map.of());
    }

    protected final void m_49959_(BlockState state) {
        this.defaultBlockState = state;
    }

    public final BlockState m_49966_() {
        return defaultBlockState;
    }

    // Drops the item registered under the block's id (vanilla block loot tables mostly drop the block itself).
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        if (level.f_46443_ || state.m_60795_()) return;
        Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item);
        if (!stack.m_41619_()) {
            ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
            drop.m_32060_();
            level.m_7967_(drop);
        }
    }
}
