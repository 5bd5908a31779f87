// Stand-in of Forge 1.20.1 net.minecraftforge.event.entity.player.PlayerInteractEvent, for the brivibex mod.
// Player interactions; LeftClickBlock (cancelable) when a player hits a block, LeftClickEmpty when swinging at air (client).
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    /**
     * Hand and face are dropped in this stub, unlike Forge, whose event keeps them for getHand and
     * getFace.
     */
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() {
        return pos;
    }

    @Cancelable
    public static class LeftClickBlock extends PlayerInteractEvent {
        public enum Action {
            START, STOP, ABORT, CLIENT_HOLD
        }

        /**
         * The action is dropped here; Forge keeps it for getAction.
         */
        public LeftClickBlock(Player player, BlockPos pos, Direction face, Action action) {
            super(player, InteractionHand.MAIN_HAND, pos, face);
        }
    }

    public static class LeftClickEmpty extends PlayerInteractEvent {
        public LeftClickEmpty(Player player) {
            super(player, InteractionHand.MAIN_HAND, player.m_20183_(), null);
        }
    }
}
