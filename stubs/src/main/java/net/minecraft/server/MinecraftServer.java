// Stand-in of Minecraft 1.20.1 net.minecraft.server.MinecraftServer (SRG names), for the brivibex mod.
// The server: a world folder with three levels (overworld, nether, end) loaded back at start and
// saved at stop, the player list, the command dispatcher, and the tick that posts ServerTickEvent
// START/END around ticking each level (LevelTickEvent START/END; players tick inside their level).
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.fml.LogicalSide;
import org.slf4j.Logger;

public class MinecraftServer implements CommandSource {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final int AUTOSAVE_INTERVAL = 6000;

    private final File worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final LootDataManager lootData = new LootDataManager();
    private Commands commands;
    private int tickCount;

    public MinecraftServer(File worldFolder) {
        this.worldFolder = worldFolder;
        this.playerList = new PlayerList(this, worldFolder);
    }

    // initServer: Forge's about-to-start, the levels (read back from the world folder), the commands
    // (Commands posts RegisterCommandsEvent).
    public boolean m_7038_() {
        worldFolder.mkdirs();
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        m_129815_();
        commands = new Commands();
        LOGGER.info("Server started with world folder {}", worldFolder.getAbsolutePath());
        return true;
    }

    // createLevels
    private void m_129815_() {
        // Only the three vanilla dimensions get a level; the real server also creates one for each
        // dimension that a mod or datapack adds.
        ServerLevel overworld = new ServerLevel(this, Level.f_46428_, worldFolder, null);
        levels.put(Level.f_46428_, overworld);
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, worldFolder, overworld));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldFolder, overworld));
        levels.values().forEach(ServerLevel::loadLevel);
    }

    // tickServer
    public void m_5705_(BooleanSupplier hasTimeLeft) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTimeLeft, this));
        m_5703_(hasTimeLeft);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTimeLeft, this));
        if (tickCount % AUTOSAVE_INTERVAL == 0) {
            m_195514_();
        }
    }

    // tickChildren: every level, each wrapped in LevelTickEvent START/END.
    public void m_5703_(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, hasTimeLeft));
            level.m_8793_(hasTimeLeft);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, hasTimeLeft));
        }
    }

    // saveEverything: players, then levels with their saved data.
    public void m_195514_() {
        playerList.m_11302_();
        levels.values().forEach(ServerLevel::saveLevel);
    }

    // stopServer: every player leaves (logout, data written), then the levels are saved.
    public void m_7041_() {
        LOGGER.info("Stopping server");
        playerList.m_11313_();
        levels.values().forEach(ServerLevel::saveLevel);
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // getLevel
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    // overworld
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    // getCommands
    // getLootData: loot tables by id, each roll passing through the global loot modifiers.
    public LootDataManager m_278653_() {
        return lootData;
    }

    public Commands m_129892_() {
        return commands;
    }

    // getProfilePermissions: the operator level, 0 for other players.
    public int m_129944_(GameProfile profile) {
        // Every operator gets level 4 here; the real server uses the level stored in the operator
        // entry, which may be 1 to 4.
        return playerList.m_11303_(profile) ? 4 : 0;
    }

    // createCommandSourceStack: the console, at permission 4, placed at the overworld spawn.
    public CommandSourceStack m_129893_() {
        ServerLevel overworld = m_129783_();
        // The console stands on the surface above block 0,0, centred; the real server places it at
        // the overworld's shared spawn position, at the block corner.
        Vec3 spawn = new Vec3(0.5, overworld.m_6924_(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5);
        return new CommandSourceStack(this, spawn, overworld, 4, "Server", this, null);
    }

    // sendSystemMessage: the console prints what it is told.
    @Override
    public void m_213846_(Component message) {
        System.out.println("[Server] " + message.getString());
    }
}
