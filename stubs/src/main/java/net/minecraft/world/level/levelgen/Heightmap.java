// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.levelgen.Heightmap (SRG names), for the brivibex mod.
// Heightmap kinds: which blocks count as the top of a column (the level scans its blocks with these).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private static final TagKey<Block> LEAVES = BlockTags.create(new ResourceLocation("minecraft", "leaves"));

    public enum Types {
        WORLD_SURFACE(state -> !state.m_60795_()),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(state -> state.m_280555_() || !state.m_60819_().m_76178_()),
        /**
         * Vanilla excludes LeavesBlock instances, not the leaves tag.
         */
        MOTION_BLOCKING_NO_LEAVES(state -> (state.m_280555_() || !state.m_60819_().m_76178_()) && !state.m_204336_(LEAVES));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        public Predicate<BlockState> m_64299_() {
            return isOpaque;
        }
    }
}
