/*
 * Turns most vanilla game events on the server into infected noise by calling
 * InfectedNoiseSystem.emit at the event position. The range is 24 blocks, or 48 for the event
 * marked isGoatHorn. Events are dropped while NoiseSuppression is active. Movement events are also
 * dropped, as are events caused by infected (except the two scream events) and one event when it
 * is not caused by a player.
 */
package net.brivibex.system.noise;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SoundReactionHandler {
    private static final double SOUND_REACTION_RANGE = 24.0D;
    private static final double GOAT_HORN_REACTION_RANGE = 48.0D;

    private SoundReactionHandler() {
    }

    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        if (NoiseSuppression.isActive()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        GameEvent gameEvent = event.getVanillaEvent();
        if (isMovementEvent(gameEvent)) return;
        // Infected noise does not retrigger infected, except for screams, which still spread.
        if (InfectedNoiseSystem.isProducedByInfected(event.getCause()) && !isScreamEvent(gameEvent)) return;
        // This event counts only when a player causes it.
        if (gameEvent == GameEvent.f_157794_ && !(event.getCause() instanceof ServerPlayer)) return;
        Vec3 origin = event.getEventPosition();
        if (origin == null) return;
        boolean isGoatHorn = gameEvent == GameEvent.f_223696_;
        InfectedNoiseSystem.emit(level, origin, isGoatHorn ? GOAT_HORN_REACTION_RANGE : SOUND_REACTION_RANGE);
    }

    /**
     * These four events are never treated as noise.
     */
    private static boolean isMovementEvent(GameEvent gameEvent) {
        return gameEvent == GameEvent.f_157785_
            || gameEvent == GameEvent.f_157786_
            || gameEvent == GameEvent.f_157815_
            || gameEvent == GameEvent.f_157770_;
    }

    private static boolean isScreamEvent(GameEvent gameEvent) {
        return gameEvent == GameEvent.f_223709_
            || gameEvent == GameEvent.f_223701_;
    }
}
