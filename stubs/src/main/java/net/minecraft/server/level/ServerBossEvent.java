// Stand-in of Minecraft 1.20.1 net.minecraft.server.level.ServerBossEvent (SRG names), for the brivibex mod.
// A boss bar on the server: the players it is shown to, and whether it is visible at all; each player's
// bossBars holds the bars its client shows (what the add/remove packets would tell it).
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    // addPlayer
    public void m_6543_(ServerPlayer player) {
        if (players.add(player) && visible) player.bossBars.add(this);
    }

    // removePlayer
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
        player.bossBars.remove(this);
    }

    // removeAllPlayers
    public void m_7706_() {
        players.forEach(player -> player.bossBars.remove(this));
        players.clear();
    }

    // setVisible
    public void m_8321_(boolean visible) {
        if (visible == this.visible) return;
        this.visible = visible;
        for (ServerPlayer player : players) {
            if (visible) player.bossBars.add(this);
            else player.bossBars.remove(this);
        }
    }

}
