/*
 * Ends the infection once a purifier completes. complete sets the shared purified flag, resets
 * every player's horde data, removes all infected from every loaded level, ends each online
 * player's horde and broadcasts the ending message. After that, blockInfectedAfterEnding cancels
 * any infected entity joining a server level. canStart lets callers refuse a new purification once
 * the flag is set.
 */
package net.brivibex.system.purification;

import java.util.ArrayList;
import java.util.List;

import net.brivibex.core.ModTags;
import net.brivibex.system.horde.HordeSavedData;
import net.brivibex.system.horde.HordeSpawnManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PurificationHandler {

    private PurificationHandler() {
    }

    /**
     * It runs at HIGHEST priority so the cancel happens before other listeners act on the join.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void blockInfectedAfterEnding(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) return;
        if (PurificationSavedData.get(level).isPurified()) {
            event.setCanceled(true);
        }
    }

    public static boolean canStart(ServerLevel sourceLevel) {
        return !PurificationSavedData.get(sourceLevel).isPurified();
    }

    public static boolean complete(ServerLevel sourceLevel) {
        PurificationSavedData data = PurificationSavedData.get(sourceLevel);
        // activate returns false if the flag was already set, so the whole ending runs once; later
        // calls change nothing and return false.
        if (!data.activate()) return false;
        MinecraftServer server = sourceLevel.m_7654_();
        HordeSavedData hordeData = HordeSavedData.get(sourceLevel);
        // Every stored player's horde is stopped and its timers, stack and schedule are cleared.
        hordeData.getAllData().values().forEach(playerData -> {
            playerData.setHordeActive(false);
            playerData.resetHordeElapsedTicks();
            playerData.resetStack();
            playerData.clearScheduledHordes();
        });
        hordeData.m_77762_();
        for (ServerLevel level : server.m_129785_()) {
            // Infected are collected first and acted on after the walk, so the level's entity
            // collection is not changed while it is iterated.
            List<Entity> infected = new ArrayList<>();
            level.m_8583_().forEach(entity -> {
                if (entity.m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) infected.add(entity);
            });
            infected.forEach(Entity::m_146870_);
        }
        // Only players online at this moment get endHorde.
        server.m_6846_().m_11314_().forEach(player -> HordeSpawnManager.endHorde(player.m_20148_()));
        server.m_6846_().m_240416_(
                Component.m_237115_("message.brivibex.purifier.ending"), false);
        return true;
    }
}
