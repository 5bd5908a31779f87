// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.Block (SRG names), for the brivibex mod.
// A block type with its default state; drops its own item when broken (the stand-in's loot for blocks),
// ores their raw item with the tool's Fortune.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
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

    // dropResources without a tool
    public static void m_49950_(BlockState state, Level level, BlockPos pos) {
        m_49881_(state, level, pos, null, null, ItemStack.f_41583_);
    }

    // dropResources: what the block's loot gives for that tool, spawned at the block.
    public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity breaker, ItemStack tool) {
        if (level.f_46443_ || state.m_60795_()) return;
        for (ItemStack stack : state.m_60734_().drops(state, tool, level.m_213780_())) {
            // Vanilla pops drops at a random offset from the center, skips them when doTileDrops
            // is off, and adds the block's experience; this stub does none of these.
            ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
            drop.m_32060_();
            level.m_7967_(drop);
        }
    }

    // The stand-in's block loot: the item registered under the block's id (vanilla block loot tables
    // mostly drop the block itself); ores override it.
    protected List<ItemStack> drops(BlockState state, ItemStack tool, RandomSource random) {
        Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        return item == null ? List.of() : List.of(new ItemStack(item));
    }

    // playerDestroy: drops as mined with that tool.
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        m_49881_(state, level, pos, blockEntity, player, tool);
    }
}
