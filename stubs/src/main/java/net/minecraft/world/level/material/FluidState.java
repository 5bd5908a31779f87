// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.material.FluidState (SRG names), for the brivibex mod.
// The fluid in a block position (source only), tested against fluid tags by fluid id.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.contains(fluid.id);
    }

    public BlockState m_76188_() {
        return fluid.legacyBlock();
    }
}
