// Stand-in of Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (SRG names), for the brivibex mod.
// The server's player: its server, game mode (abilities follow it), teleports, and the messages
// it receives, which are printed to standard output (there is no client connection).
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkHooks;

public class ServerPlayer extends Player {
    public final java.util.List<Component> received = new java.util.ArrayList<>();
    // The boss bars this player's client shows.
    public final java.util.Set<ServerBossEvent> bossBars = new java.util.LinkedHashSet<>();
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private int containerCounter;

    /** Starts standing on the surface at the world origin, as the level's spawn point. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0) - 1, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    /** createCommandSourceStack: commands typed by this player, at its operator level, answered in its chat. */
    public net.minecraft.commands.CommandSourceStack m_20203_() {
        return new net.minecraft.commands.CommandSourceStack(this::m_213846_, this.m_20182_(), this.m_284548_(),
                this.f_8924_.m_129944_(this.m_36316_()), this.m_36316_().getName(), this.f_8924_, this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) this.m_9236_();
    }

    @Override
    public boolean m_7500_() {
        return this.f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return this.f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    /** setGameMode */
    public boolean m_143403_(GameType mode) {
        return this.f_8941_.m_143473_(mode);
    }

    /** teleportTo(level, x, y, z, yRot, xRot) */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != this.m_9236_()) {
            this.m_284548_().m_143261_(this, RemovalReason.CHANGED_DIMENSION);
            this.m_146912_();
            this.m_284535_(level);
            this.m_7678_(x, y, z, yRot, xRot);
            level.m_8622_(this);
        } else {
            this.m_7678_(x, y, z, yRot, xRot);
        }
        this.f_19789_ = 0.0F;
    }

    /** tick: the open menu sends its changes, and closes once no longer valid. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_36096_.m_38946_();
        if (this.f_36096_ != this.f_36095_ && !this.f_36096_.m_6875_(this)) this.m_6915_();
    }

    /** openMenu: a fresh container id; the local client's copy is kept in sync. */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (this.f_36096_ != this.f_36095_) this.m_6915_();
        this.containerCounter = this.containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(this.containerCounter, this.m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        if (this == NetworkHooks.localClientPlayer && NetworkHooks.clientMenuSync != null) {
            menu.m_150416_(NetworkHooks.clientMenuSync);
        }
        this.f_36096_ = menu;
        return OptionalInt.of(this.containerCounter);
    }

    /** closeContainer */
    public void m_6915_() {
        this.f_36096_.m_6877_(this);
        this.f_36096_ = this.f_36095_;
    }

    /** restoreFrom (respawn): inventory and experience survive with keepInventory, health and food
     *  only with keepEverything; the game mode and Forge's "PlayerPersisted" data carry over; then
     *  PlayerEvent.Clone. */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (keepEverything || this.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) {
            for (int i = 0; i < old.m_150109_().m_6643_(); i++) this.m_150109_().m_6836_(i, old.m_150109_().m_8020_(i));
            this.m_150109_().f_35977_ = old.m_150109_().f_35977_;
            this.f_36078_ = old.f_36078_;
            this.f_36079_ = old.f_36079_;
            this.f_36080_ = old.f_36080_;
        }
        if (keepEverything) {
            this.m_21153_(old.m_21223_());
            this.f_36097_ = old.f_36097_;
        }
        this.f_8941_.m_143473_(old.f_8941_.m_9290_());
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            this.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, old, !keepEverything));
    }

    /** The player clicks a chat line it received: as the client does, a RUN_COMMAND click whose value starts
     *  with "/" is sent back as a chat command, and the server runs it as this player. Returns the command's
     *  result, 0 when the line runs nothing. */
    public int clickChat(Component line) {
        net.minecraft.network.chat.ClickEvent click = line.m_7383_().m_131182_();
        if (click == null || click.m_130622_() != net.minecraft.network.chat.ClickEvent.Action.RUN_COMMAND
                || !click.m_130623_().startsWith("/")) {
            return 0;
        }
        return this.f_8924_.m_129892_().m_230957_(this.m_20203_(), click.m_130623_().substring(1));
    }

    /** sendSystemMessage: what the player's chat would show; kept in received for a caller to read. */
    @Override
    public void m_213846_(Component message) {
        received.add(message);
        System.out.println("[" + this.m_36316_().getName() + "] " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        received.add(message);
        System.out.println("[" + this.m_36316_().getName() + (actionBar ? " actionbar] " : "] ") + message.getString());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", this.f_8941_.m_9290_().m_46392_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An id outside 0 to 3 throws here; the game's GameType.byId gives survival instead.
        if (tag.m_128425_("playerGameType", 99)) {
            this.f_8941_.m_143473_(GameType.values()[tag.m_128451_("playerGameType")]);
        }
    }
}
