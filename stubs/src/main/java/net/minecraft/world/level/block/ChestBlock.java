// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.block.ChestBlock (SRG names), for the brivibex mod.
// A single chest: horizontal FACING, the vanilla 14/16 shape, and a ChestBlockEntity holding its loot table.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;

public class ChestBlock extends BaseEntityBlock {
    public static final DirectionProperty f_51478_ = DirectionProperty.m_156003_("facing", Direction.Plane.HORIZONTAL);
    private static final VoxelShape SHAPE = Shapes.m_83048_(0.0625D, 0.0D, 0.0625D, 0.9375D, 0.875D, 0.9375D);

    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state carries only facing, unlike vanilla, whose chest state also has chest type
        // and waterlogged.
        m_49959_(new BlockState(this, Map.of(f_51478_, Direction.NORTH)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }


    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos) {
        // This is one fixed shape for every state, while vanilla gives each double-chest half its
        // own shape.
        return SHAPE;
    }
}
