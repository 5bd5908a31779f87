/*
 * Chooses, among a fresh iron pickaxe, shovel, axe and sword, the one whose m_41691_ value for a
 * block state is highest, and exposes that value as the iron-hand speed.
 */
package net.brivibex.system.augment;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public final class IronHandMining {
    private IronHandMining() {
    }

    /**
     * The checks use strict greater-than in the order pickaxe, shovel, axe, sword, so ties keep
     * the earlier tool and the pickaxe is returned when none beats it. New stacks are built on
     * every call, so a caller can enchant the result without affecting later calls.
     */
    public static ItemStack bestIronTool(BlockState state) {
        ItemStack pickaxe = new ItemStack(Items.f_42385_);
        ItemStack shovel = new ItemStack(Items.f_42384_);
        ItemStack axe = new ItemStack(Items.f_42386_);
        ItemStack sword = new ItemStack(Items.f_42383_);
        ItemStack best = pickaxe;

        if (shovel.m_41691_(state) > best.m_41691_(state)) {
            best = shovel;
        }

        if (axe.m_41691_(state) > best.m_41691_(state)) {
            best = axe;
        }

        if (sword.m_41691_(state) > best.m_41691_(state)) {
            best = sword;
        }

        return best;
    }

    public static float ironHandSpeed(BlockState state) {
        return bestIronTool(state).m_41691_(state);
    }
}
