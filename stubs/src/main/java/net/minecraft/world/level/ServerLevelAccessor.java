// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.ServerLevelAccessor (SRG names), for the brivibex mod.
// A level accessor that knows its server level (spawn rules and finalizeSpawn get one).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel m_6018_();
}
