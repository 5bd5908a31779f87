/*
 * Stops entities tagged INFECTED from joining a level when difficulty is peaceful or the level is
 * not Level.f_46428_. The check applies only when f_46443_ is false, and cancelling the event
 * keeps the entity out no matter what spawned or loaded it.
 */
package net.brivibex.event;

import net.brivibex.core.ModTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PeacefulInfectedHandler {
    private PeacefulInfectedHandler() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_) {
            return;
        }
        if (!event.getEntity().m_6095_().m_204039_(ModTags.EntityTypes.INFECTED)) {
            return;
        }
        if (event.getLevel().m_46791_() == Difficulty.PEACEFUL || event.getLevel().m_46472_() != Level.f_46428_) {
            event.setCanceled(true);
        }
    }
}
