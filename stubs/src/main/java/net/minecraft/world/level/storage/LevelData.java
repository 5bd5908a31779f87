// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.storage.LevelData (SRG names), for the brivibex mod.
// World-wide state the levels of one server share: game time, day time, game rules and difficulty.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class LevelData {
    public long gameTime;
    public long dayTime;
    public Difficulty difficulty = Difficulty.EASY;
    private final GameRules gameRules = new GameRules();

    public GameRules m_5470_() {
        return gameRules;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Time", gameTime);
        tag.m_128356_("DayTime", dayTime);
        tag.m_128405_("Difficulty", difficulty.m_19028_());
        tag.m_128365_("GameRules", gameRules.m_46163_());
        return tag;
    }

    public void load(CompoundTag tag) {
        gameTime = tag.m_128454_("Time");
        dayTime = tag.m_128454_("DayTime");
        difficulty = Difficulty.m_19029_(tag.m_128451_("Difficulty"));
        gameRules.m_46177_(tag.m_128469_("GameRules"));
    }
}
