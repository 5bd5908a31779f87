/*
 * Gives a block its MedicalFacilityBlockEntity: placement creates the entity, only the server side
 * gets that entity's serverTick, a server-side use opens the entity's menu with the block position
 * sent along, and replacing the block with a different one spills the entity's contents first.
 */
package net.brivibex.block;

import javax.annotation.Nullable;

import net.brivibex.block.entity.MedicalFacilityBlockEntity;
import net.brivibex.core.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class MedicalFacilityBlock extends BaseEntityBlock {
    public MedicalFacilityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MedicalFacilityBlockEntity(pos, state);
    }

    /**
     * MODEL makes the block draw its model, since BaseEntityBlock defaults to an invisible render
     * shape.
     */
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * The helper hands back serverTick only when the asked type is the registered facility type,
     * so any other type gets null.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Serum is made on the server only; the client reads the progress through the menu's data.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.MEDICAL_FACILITY.get(), MedicalFacilityBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client menu reads the position from the buffer to find the facility.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof MedicalFacilityBlockEntity facility) {
            // The facility is passed as the menu provider, and the cast holds because this branch
            // runs only on the server.
            NetworkHooks.openScreen((ServerPlayer) player, facility, pos);
        }
        // Client and server both report the use as handled, so it goes no further, and only the
        // client swings the arm.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Contents drop only when the block is replaced, and before the block entity goes away.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof MedicalFacilityBlockEntity facility) {
            // Passing the facility here treats it as a container and spills each of its stacks at
            // this position.
            Containers.m_19002_(level, pos, facility);
        }
        super.m_6810_(oldState, level, pos, newState, moved);
    }
}
