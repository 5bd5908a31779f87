// Stand-in of Minecraft 1.20.1 net.minecraft.client.player.LocalPlayer (SRG names), for the brivibex mod.
// The player the client controls: moves from its Input, takes its game mode from the client's game mode, and asks the
// (in-process) server to respawn it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.NetworkHooks;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;
    public Input f_108618_ = new Input();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean m_5833_() {
        return minecraft.f_91072_ != null && minecraft.f_91072_.m_105295_() == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return minecraft.f_91072_ != null && minecraft.f_91072_.m_105295_() == GameType.CREATIVE;
    }

    /** isControlledByLocalInstance: the client moves its own player. */
    @Override
    public boolean m_6109_() {
        return true;
    }

    @Override
    public void m_8107_() {
        // Input is copied as set; Minecraft first ticks it from the keys and slows it while an
        // item is in use.
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        f_20899_ = f_108618_.f_108572_;
        m_20260_(f_108618_.f_108573_);
        super.m_8107_();
    }

    public void m_6915_() {
        // What the server does with ServerboundContainerClosePacket, then the client side of closing.
        ServerPlayer player = NetworkHooks.localClientPlayer;
        if (player != null && f_36096_ != f_36095_ && player.f_36096_.f_38840_ == f_36096_.f_38840_) {
            player.m_6915_();
        }
        f_36096_ = f_36095_;
        minecraft.m_91152_(null);
    }

    public void m_7583_() {
        // What the server does with ServerboundClientCommandPacket(PERFORM_RESPAWN), then the client takes the new player.
        ServerPlayer player = NetworkHooks.localClientPlayer;
        if (player != null && player.m_21224_()) {
            minecraft.joinLocalServer(player.m_20194_().m_6846_().m_11236_(player, false));
        }
    }
}
