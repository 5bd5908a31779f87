// Stand-in of Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode (SRG names), for the brivibex mod.
// A player's game mode and abilities, block breaking (BlockEvent.BreakEvent, then removal
// with drops by the held tool when the player may harvest the block), a left click on a block (Forge's LeftClickBlock), and a right click on a block (block use, then item use).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9247_;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.f_9247_ = player;
        this.updateAbilities();
    }

    /** getGameModeForPlayer */
    public GameType m_9290_() {
        return this.gameModeForPlayer;
    }

    /** changeGameModeForPlayer */
    public boolean m_143473_(GameType mode) {
        if (mode == this.gameModeForPlayer) return false;
        this.gameModeForPlayer = mode;
        this.updateAbilities();
        return true;
    }

    /** GameType.updatePlayerAbilities */
    private void updateAbilities() {
        Abilities a = this.f_9247_.m_150110_();
        GameType mode = this.gameModeForPlayer;
        a.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35935_ = mode == GameType.SPECTATOR || mode == GameType.CREATIVE && a.f_35935_;
        a.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
    }

    /** destroyBlock */
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = this.f_9247_.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, this.f_9247_))) return false;
        if (!this.f_9247_.m_150110_().f_35938_ || state.m_60795_()) return false;
        if (this.gameModeForPlayer == GameType.CREATIVE) return level.m_7471_(pos, false);
        // The block drops as mined with the main-hand tool as it was before the break (its Fortune).
        ItemStack tool = this.f_9247_.m_21205_().m_41777_();
        boolean harvest = this.f_9247_.m_36298_(state);
        net.minecraft.world.level.block.entity.BlockEntity blockEntity = level.m_7702_(pos);
        boolean removed = level.m_46953_(pos, false, this.f_9247_);
        if (removed && harvest) state.m_60734_().m_6240_(level, this.f_9247_, pos, state, blockEntity, tool);
        return removed;
    }

    /** handleBlockBreakAction (START_DESTROY_BLOCK): Forge's LeftClickBlock first (cancelling it stops
     *  the hit); a creative player breaks the block at once. Survival digging over ticks is not modelled. */
    public void m_214168_(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxBuildHeight, int sequence) {
        // The action, build height and sequence are ignored, so any action from a creative player
        // breaks the block. Vanilla breaks only on a start, not on a stop or abort.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(this.f_9247_, pos, face,
                PlayerInteractEvent.LeftClickBlock.Action.START))) return;
        if (this.gameModeForPlayer == GameType.CREATIVE) this.m_9280_(pos);
    }

    /** useItemOn: the block's use first (unless sneaking with something in hand), then the item's;
     *  a creative player's stack keeps its count. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        if (this.gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_6144_() && holding)) {
            InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(new UseOnContext(player, hand, hit));
        if (this.gameModeForPlayer == GameType.CREATIVE) stack.m_41764_(count);
        return result;
    }
}
