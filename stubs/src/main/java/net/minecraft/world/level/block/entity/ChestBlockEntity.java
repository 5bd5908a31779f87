// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.entity.ChestBlockEntity (SRG names), for the brivibex mod.
// A chest's block entity; it keeps the loot table id and seed it will be filled from (vanilla NBT keys).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity {
    @Nullable
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58918_, pos, state);
    }

    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.f_59605_ = lootTable;
        this.f_59606_ = seed;
    }

    /**
     * Items are never saved or loaded here; vanilla writes Items when no loot table is set.
     */
    @Override
    protected void m_183515_(CompoundTag tag) {
        if (f_59605_ != null) {
            tag.m_128359_("LootTable", f_59605_.toString());
            if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128425_("LootTable", 8)) {
            f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            f_59606_ = tag.m_128454_("LootTableSeed");
        }
    }
}
