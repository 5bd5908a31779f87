/*
 * Defines a block that gives each placed position its own RevivalMachineBlockEntity and opens that
 * entity's menu when a player uses the block. When the block is replaced by a different block, the
 * entity's contents are handed to Containers.m_19002_. The block keeps no state of its own and
 * finds the entity again through m_7702_.
 */
package net.brivibex.block;

import javax.annotation.Nullable;

import net.brivibex.block.entity.RevivalMachineBlockEntity;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class RevivalMachineBlock extends BaseEntityBlock {
    public RevivalMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RevivalMachineBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // NetworkHooks.openScreen needs a ServerPlayer, so the cast is only reached while f_46443_
        // is false, and the instanceof check skips a missing or foreign entity.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof RevivalMachineBlockEntity machine) {
            NetworkHooks.openScreen((ServerPlayer) player, machine, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Blocks are compared rather than whole states, so a state change that keeps the same
        // block leaves the contents where they are.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof RevivalMachineBlockEntity machine) {
            Containers.m_19002_(level, pos, machine);
        }
        super.m_6810_(oldState, level, pos, newState, moved);
    }
}
