package net.brivibex.system.revival;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles player death/respawn for the revival machine.
 * <ul>
 *   <li>On death: marks the player as "awaiting revival" via NBT.</li>
 *   <li>On respawn or login: forces Spectator and shows the awaiting message.</li>
 *   <li>{@link #reviveOldestWaitingPlayer} selects the player who has been waiting longest
 *       and revives them at the revival machine position.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "brivibex")
public final class RevivalHandler {

    private static final String WAITING = "BriviBexAwaitingRevival";
    private static final String DEATH_TIME = "BriviBexDeathTime";

    private RevivalHandler() {}

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only server-side players are tracked; the death tick stored below orders the revival
        // queue, so an earlier death is revived first.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        player.getPersistentData().m_128379_(WAITING, true);
        player.getPersistentData().m_128356_(DEATH_TIME, player.m_9236_().m_46467_());
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Persistent data is not carried to the respawned player by default, so the waiting flag
        // and death tick are copied from the original body here.
        CompoundTag oldData = event.getOriginal().getPersistentData();
        if (oldData.m_128471_(WAITING)) {
            player.getPersistentData().m_128379_(WAITING, true);
            player.getPersistentData().m_128356_(DEATH_TIME, oldData.m_128454_(DEATH_TIME));
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Players without the flag respawn normally; a waiting player is kept in Spectator until a
        // machine revives them.
        if (player.getPersistentData().m_128471_(WAITING)) {
            player.m_143403_(GameType.SPECTATOR);
            player.m_213846_(Component.m_237115_("message.brivibex.awaiting_revival"));
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Logging back in while still waiting restores Spectator, so leaving and rejoining cannot
        // skip the wait.
        if (player.getPersistentData().m_128471_(WAITING)) {
            player.m_143403_(GameType.SPECTATOR);
            player.m_213846_(Component.m_237115_("message.brivibex.awaiting_revival"));
        }
    }

    /**
     * Selects the oldest-waiting player and revives them at the given position.
     *
     * @param operator the player activating the revival machine
     * @param machinePos the position of the revival trigger block
     * @return the revived player, or null if no one is waiting
     */
    public static ServerPlayer reviveOldestWaitingPlayer(ServerPlayer operator, BlockPos machinePos) {
        // Only online players are considered. Ties on death tick go to whichever the stream meets
        // first.
        ServerPlayer target = operator.f_8924_.m_6846_().m_11314_().stream()
                .filter(p -> p.getPersistentData().m_128471_(WAITING))
                .min(Comparator.comparingLong(p -> p.getPersistentData().m_128454_(DEATH_TIME)))
                .orElse(null);

        if (target == null) return null;

        // A player still dead must be respawned first. The flag is cleared before respawning so
        // the copy on clone does not carry it over.
        if (target.m_21224_()) {
            target.getPersistentData().m_128473_(WAITING);
            target = operator.f_8924_.m_6846_().m_11236_(target, false);
        } else {
            target.getPersistentData().m_128473_(WAITING);
        }

        target.m_143403_(GameType.SURVIVAL);
        // The offsets put the player at the centre of the block above the machine; a machine at
        // (10, 64, -3) sends them to (10.5, 65.0, -2.5).
        target.m_8999_(operator.m_284548_(),
                machinePos.m_123341_() + 0.5,
                machinePos.m_123342_() + 1.0,
                machinePos.m_123343_() + 0.5,
                target.m_146908_(), target.m_146909_());
        // Health is set to its maximum so the revived player does not start weakened.
        target.m_21153_(target.m_21233_());
        target.m_36324_().m_38705_(20);
        target.m_36324_().m_38717_(5.0F);
        // 100 ticks of invulnerability, about five seconds at 20 ticks per second, guard the
        // player just after arrival.
        target.f_19802_ = 100;

        return target;
    }

    public static boolean isWaiting(ServerPlayer player) {
        return player.getPersistentData().m_128471_(WAITING);
    }

    /**
     * Revives a specific player by UUID if they are waiting.
     *
     * @param operator   the player activating the revival machine
     * @param machinePos the position of the revival trigger block
     * @param id         the UUID of the player to revive
     * @return the revived player, or null if not found / not waiting
     */
    public static ServerPlayer revivePlayer(ServerPlayer operator, BlockPos machinePos, UUID id) {
        ServerPlayer target = operator.f_8924_.m_6846_().m_11259_(id);
        // Returns null if the player is offline or not waiting, so a player cannot be revived
        // twice.
        if (target == null || !isWaiting(target)) return null;

        if (target.m_21224_()) {
            target.getPersistentData().m_128473_(WAITING);
            target = operator.f_8924_.m_6846_().m_11236_(target, false);
        } else {
            target.getPersistentData().m_128473_(WAITING);
        }

        target.m_143403_(GameType.SURVIVAL);
        target.m_8999_(operator.m_284548_(),
                machinePos.m_123341_() + 0.5,
                machinePos.m_123342_() + 1.0,
                machinePos.m_123343_() + 0.5,
                target.m_146908_(), target.m_146909_());
        target.m_21153_(target.m_21233_());
        target.m_36324_().m_38705_(20);
        // Unlike reviveOldestWaitingPlayer, saturation is left unchanged here.
        target.f_19802_ = 100;

        return target;
    }
}
