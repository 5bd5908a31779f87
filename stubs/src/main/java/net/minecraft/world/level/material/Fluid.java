// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.material.Fluid (SRG names), for the brivibex mod.
// A fluid kind with its vanilla id (fluid tags are matched by id) and the block that holds it.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    final ResourceLocation id;
    private final Supplier<BlockState> block;
    private final FluidState state = new FluidState(this);

    Fluid(String id, Supplier<BlockState> block) {
        this.id = new ResourceLocation("minecraft", id);
        this.block = block;
    }

    public FluidState m_76145_() {
        return state;
    }

    BlockState legacyBlock() {
        return block.get();
    }
}
