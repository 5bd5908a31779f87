// Stand-in of Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode (SRG names), for the brivibex mod.
// A player's game mode and abilities, and block breaking (BlockEvent.BreakEvent, then removal
// with drops when the player may harvest the block).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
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
        return level.m_46953_(pos, this.f_9247_.m_36298_(state), this.f_9247_);
    }
}
