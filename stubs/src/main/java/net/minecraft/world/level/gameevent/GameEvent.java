// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.gameevent.GameEvent (SRG names), for the brivibex mod.
// Vanilla game events (vibrations) by name; Level.gameEvent posts them as Forge VanillaGameEvent.
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class GameEvent {
    public static final GameEvent f_157770_ = new GameEvent("hit_ground");
    public static final GameEvent f_157785_ = new GameEvent("step");
    public static final GameEvent f_157786_ = new GameEvent("swim");
    public static final GameEvent f_157794_ = new GameEvent("block_destroy");
    public static final GameEvent f_157812_ = new GameEvent("explode");
    public static final GameEvent f_157815_ = new GameEvent("flap");
    public static final GameEvent f_223696_ = new GameEvent("instrument_play");
    public static final GameEvent f_223701_ = new GameEvent("shriek");
    public static final GameEvent f_223709_ = new GameEvent("entity_roar");

    private final String name;

    /**
     * No notification radius here; vanilla events also carry one, 16 by default.
     */
    public GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Game Event{ " + name + "}";
    }

    // Who caused the event.
    public record Context(@Nullable Entity f_223711_) {
        public static Context m_223717_(@Nullable Entity source) {
            return new Context(source);
        }
    }
}
