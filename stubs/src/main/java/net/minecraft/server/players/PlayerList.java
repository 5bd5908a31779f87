// Stand-in of Minecraft 1.20.1 net.minecraft.server.players.PlayerList (SRG names), for the brivibex mod.
// The online players: join (player data read back from <world>/playerdata, login event), leave
// (logout event, data written), respawn (a new player object, clone and respawn events), operator
// levels and broadcast messages.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkHooks;

public class PlayerList {
    private final MinecraftServer server;
    private final File playerDataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new LinkedHashMap<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server, File worldFolder) {
        this.server = server;
        this.playerDataFolder = new File(worldFolder, "playerdata");
    }

    // getPlayers
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    // getPlayer(UUID)
    public ServerPlayer m_11259_(UUID id) {
        return playersByUUID.get(id);
    }

    // getPlayerByName (case-insensitive, as vanilla)
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) {
            if (player.m_36316_().getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    // op: operator level 4
    public void m_5749_(GameProfile profile) {
        ops.add(profile.getId());
    }

    // isOp
    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    // placeNewPlayer: the saved data (and level) is read back, the player enters its level, then login.
    public void m_11261_(ServerPlayer player) {
        CompoundTag saved = m_11224_(player);
        ServerLevel level = player.m_284548_();
        if (saved != null && saved.m_128441_("Dimension")) {
            for (ServerLevel candidate : server.m_129785_()) {
                if (candidate.m_46472_().m_135782_().toString().equals(saved.m_128461_("Dimension"))) {
                    level = candidate;
                }
            }
        }
        player.m_284535_(level);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
        level.m_8834_(player);
        // The text is literal here. Vanilla sends the translatable multiplayer.player.joined.
        m_240416_(Component.m_237113_(player.m_36316_().getName() + " joined the game").m_130940_(ChatFormatting.YELLOW), false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    // load: the player's file, if any, applied to the player.
    private CompoundTag m_11224_(ServerPlayer player) {
        File file = new File(playerDataFolder, player.m_20148_() + ".dat");
        if (!file.exists()) {
            return null;
        }
        try {
            CompoundTag tag = NbtIo.m_128937_(file);
            player.m_20258_(tag);
            return tag;
        } catch (IOException e) {
            // A broken file throws here. Vanilla logs a warning and goes on as if there were no
            // file.
            throw new UncheckedIOException("Could not load player data " + file, e);
        }
    }

    // save: <world>/playerdata/<uuid>.dat with the player's level.
    protected void m_6765_(ServerPlayer player) {
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("Dimension", player.m_284548_().m_46472_().m_135782_().toString());
        File file = new File(playerDataFolder, player.m_20148_() + ".dat");
        try {
            playerDataFolder.mkdirs();
            NbtIo.m_128944_(tag, file);
        } catch (IOException e) {
            // A failed write throws here. Vanilla only logs a warning.
            throw new UncheckedIOException("Could not save player data " + file, e);
        }
    }

    // remove: logout event, data written, the player leaves its level and the list.
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6765_(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        playersByUUID.remove(player.m_20148_());
        m_240416_(Component.m_237113_(player.m_36316_().getName() + " left the game").m_130940_(ChatFormatting.YELLOW), false);
    }

    // saveAll
    public void m_11302_() {
        players.forEach(this::m_6765_);
    }

    // removeAll: every player leaves (server stop).
    public void m_11313_() {
        for (ServerPlayer player : new ArrayList<>(players)) {
            m_11286_(player);
        }
    }

    // respawn: a new player object at the level's spawn takes the old one's place; restoreFrom
    // copies what survives (and posts PlayerEvent.Clone), then PlayerRespawnEvent.
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        players.remove(old);
        old.m_284548_().m_143261_(old, Entity.RemovalReason.DISCARDED);
        // Always the overworld here. Vanilla uses the player's bed or anchor dimension while that
        // point is still valid.
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        // The old player's connection passes to the new one before the clone, so packets sent then reach its client.
        if (NetworkHooks.localClientPlayer == old) {
            NetworkHooks.localClientPlayer = player;
        }
        player.m_9015_(old, keepEverything);
        level.m_8834_(player);
        players.add(player);
        playersByUUID.put(player.m_20148_(), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, keepEverything));
        return player;
    }

    // broadcastSystemMessage: to the console and every player (action bar when overlay).
    public void m_240416_(Component message, boolean overlay) {
        server.m_213846_(message);
        for (ServerPlayer player : players) {
            if (overlay) {
                player.m_5661_(message, true);
            } else {
                player.m_213846_(message);
            }
        }
    }
}
