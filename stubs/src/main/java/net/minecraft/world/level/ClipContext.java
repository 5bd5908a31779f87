// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.ClipContext (SRG names), for the brivibex mod.
// A ray from -> to and which block shapes (collision or outline) and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 m_45702_() {
        return from;
    }

    public Vec3 m_45693_() {
        return to;
    }

    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
        return block == Block.COLLIDER ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
    }

    // Fluids stop the ray as full blocks when the context asks for them.
    public VoxelShape m_45698_(BlockState state) {
        // Vanilla clips against the fluid's height; here any fluid is a full cube.
        return fluid == Fluid.ANY && !state.m_60819_().m_76178_() ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    public enum Block {
        COLLIDER,
        OUTLINE
    }

    public enum Fluid {
        NONE,
        ANY
    }
}
