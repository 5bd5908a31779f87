// Stand-in of Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (SRG names), for the brivibex mod.
// A server level: loads chunks around players (new ones decorated by its features, then ChunkEvent.Load),
// ticks time, block entity tickers and entities, sends particles/entity events/break progress to nearby players
// (recorded in `sent`), keeps saved data under <dimension folder>/data, and saves/loads blocks, block entities
// and entities to its folder.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The nether and end share the overworld's level data object, and only the overworld advances game
 * and day time and writes level.dat.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final int LOAD_RADIUS = 8;
    private final MinecraftServer server;
    private final File folder;
    private final DimensionDataStorage dataStorage;
    // The overworld owns the shared time/rules/difficulty; the other dimensions read the same object.
    private final boolean ownsLevelData;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, File worldFolder, @Nullable ServerLevel overworld) {
        super(dimension, typeOf(dimension), overworld == null ? new LevelData() : overworld.f_46442_, false);
        this.server = server;
        this.ownsLevelData = overworld == null;
        ResourceLocation id = dimension.m_135782_();
        this.folder = dimension == f_46428_ ? worldFolder : dimension == f_46429_ ? new File(worldFolder, "DIM-1")
                : dimension == f_46430_ ? new File(worldFolder, "DIM1") : new File(worldFolder, "dimensions/" + id.m_135827_() + "/" + id.m_135815_());
        this.dataStorage = new DimensionDataStorage(new File(folder, "data"));
    }

    private static DimensionType typeOf(ResourceKey<Level> dimension) {
        if (dimension == f_46429_) return new DimensionType(false, true, 0, 256);
        if (dimension == f_46430_) return new DimensionType(false, false, 0, 256);
        return new DimensionType(true, false, -64, 384);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.m_213877_()).map(e -> (ServerPlayer) e).toList();
    }

    public Iterable<Entity> m_8583_() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    @Nullable
    public Entity m_8791_(UUID uuid) {
        return entityByUuid(uuid);
    }

    // addNewPlayer: a joining (or respawned / teleported) player replaces any old entity with its UUID.
    public void m_8834_(ServerPlayer player) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(player, this))) return;
        for (Entity old : new ArrayList<>(entities)) {
            if (old.m_20148_().equals(player.m_20148_())) removeEntity(old);
        }
        addEntity(player);
    }

    // addDuringTeleport: a player arriving from another dimension.
    public void m_8622_(ServerPlayer player) {
        m_8834_(player);
    }

    // removePlayerImmediately: the player leaves this level now (logout or dimension change).
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        removeEntity(player);
    }

    // Generation beyond the flat terrain: each feature decorates a newly generated chunk (structures such as
    // Lost Cities buildings) before the chunk loads.
    public final List<Consumer<LevelChunk>> features = new ArrayList<>();

    @Override
    protected void onChunkLoad(LevelChunk chunk, boolean isNew) {
        if (isNew) features.forEach(feature -> feature.accept(chunk));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this, isNew));
    }

    // tick: time, chunks around players, natural spawning, block entity tickers, then every entity.
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        if (ownsLevelData) {
            f_46442_.gameTime++;
            if (m_46469_().m_46207_(GameRules.f_46140_)) f_46442_.dayTime++;
        }
        for (ServerPlayer player : m_6907_()) {
            int cx = player.m_146903_() >> 4, cz = player.m_146907_() >> 4;
            for (int x = cx - LOAD_RADIUS; x <= cx + LOAD_RADIUS; x++) {
                for (int z = cz - LOAD_RADIUS; z <= cz + LOAD_RADIUS; z++) {
                    // This stub loads a fixed square of chunks around each player on every tick, 8
                    // chunks each way, so 17 by 17 chunks. Minecraft instead loads chunks through
                    // its chunk map, following the server's view distance.
                    m_6325_(x, z);
                }
            }
        }
        net.minecraft.world.level.NaturalSpawner.spawnAroundPlayers(this);
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) entity.m_8119_();
        }
        purgeRemovedEntities();
    }

    // ---- sent to players ----
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        List<Player> to = playersNear(x, y, z, 32.0D, null);
        record(new ParticlesSent(particle, new Vec3(x, y, z), count, to));
        return to.size();
    }

    @Override
    public void m_7605_(Entity entity, byte event) {
        // This stub uses a fixed 64-block radius around the entity. Minecraft sends entity events
        // to the players tracking the entity, and that tracking range is set per entity type.
        record(new EntityEventSent(entity, event, playersNear(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 64.0D, null)));
    }

    @Override
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        List<Player> to = playersNear(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 32.0D, null);
        to.removeIf(p -> p.m_19879_() == breakerId);
        record(new BreakProgressSent(breakerId, pos, progress, to));
    }

    public record ParticlesSent(ParticleOptions particle, Vec3 pos, int count, List<Player> to) {
    }

    public record EntityEventSent(Entity entity, byte event, List<Player> to) {
    }

    public record BreakProgressSent(int breakerId, BlockPos pos, int progress, List<Player> to) {
    }

    // ---- saving: <folder>/chunks/c.X.Z.dat per changed chunk, entities.dat, level.dat (overworld), data/ ----
    public void saveLevel() {
        try {
            // Only chunks marked unsaved are written, each to its own NBT file under chunks/.
            // Minecraft stores chunks in region files instead.
            for (LevelChunk chunk : chunks.values()) {
                if (chunk.unsaved) saveChunk(chunk);
            }
            ListTag entityList = new ListTag();
            for (Entity entity : entities) {
                CompoundTag tag = new CompoundTag();
                if (!(entity instanceof Player) && entity.m_20086_(tag)) entityList.add(tag);
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("Entities", entityList);
            write(root, new File(folder, "entities.dat"));
            if (ownsLevelData) write(f_46442_.save(), new File(folder, "level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save level " + m_46472_().m_135782_(), e);
        }
        dataStorage.m_78151_();
    }

    private void saveChunk(LevelChunk chunk) throws IOException {
        CompoundTag tag = new CompoundTag();
        ListTag blocks = new ListTag();
        for (Map.Entry<BlockPos, BlockState> edit : chunk.edits().entrySet()) {
            CompoundTag block = new CompoundTag();
            block.m_128356_("Pos", edit.getKey().m_121878_());
            block.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(edit.getValue().m_60734_()).toString());
            CompoundTag properties = new CompoundTag();
            edit.getValue().m_61148_().forEach((property, value) -> properties.m_128359_(property.m_61708_(), valueName(property, value)));
            block.m_128365_("Properties", properties);
            blocks.add(block);
        }
        tag.m_128365_("Blocks", blocks);
        ListTag blockEntities = new ListTag();
        for (BlockEntity blockEntity : chunk.m_62954_().values()) blockEntities.add(blockEntity.m_187480_());
        tag.m_128365_("BlockEntities", blockEntities);
        write(tag, new File(folder, "chunks/c." + chunk.m_7697_().f_45578_ + "." + chunk.m_7697_().f_45579_ + ".dat"));
        chunk.unsaved = false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String valueName(Property<T> property, Comparable<?> value) {
        return property.m_6940_((T) value);
    }

    private static void write(CompoundTag tag, File file) throws IOException {
        file.getParentFile().mkdirs();
        NbtIo.m_128944_(tag, file);
    }

    // Reads back what saveLevel wrote; called once when the server starts, after the mod has registered.
    public void loadLevel() {
        try {
            File levelFile = new File(folder, "level.dat");
            if (ownsLevelData && levelFile.exists()) f_46442_.load(NbtIo.m_128937_(levelFile));
            // At load, this stub reads every saved chunk file in the folder at once. Minecraft
            // reads chunks from disk only when they are needed.
            File[] chunkFiles = new File(folder, "chunks").listFiles((dir, name) -> name.matches("c\\.-?\\d+\\.-?\\d+\\.dat"));
            for (File file : chunkFiles == null ? new File[0] : chunkFiles) {
                String[] parts = file.getName().split("\\.");
                loadChunk(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), NbtIo.m_128937_(file));
            }
            File entityFile = new File(folder, "entities.dat");
            if (entityFile.exists()) {
                ListTag list = NbtIo.m_128937_(entityFile).m_128437_("Entities", Tag.TAG_COMPOUND);
                for (int i = 0; i < list.size(); i++) {
                    EntityType.m_20642_(list.m_128728_(i), this).ifPresent(entity -> {
                        if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, true))) addEntity(entity);
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load level " + m_46472_().m_135782_(), e);
        }
    }

    private void loadChunk(int chunkX, int chunkZ, CompoundTag tag) {
        LevelChunk chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
        ListTag blocks = tag.m_128437_("Blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.m_128728_(i);
            Block type = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(block.m_128461_("Name")));
            if (type == null) continue;
            BlockState state = type.m_49966_();
            CompoundTag properties = block.m_128469_("Properties");
            for (Property<?> property : state.m_61148_().keySet()) {
                if (properties.m_128441_(property.m_61708_())) state = withValue(state, property, properties.m_128461_(property.m_61708_()));
            }
            chunk.setBlockState(BlockPos.m_122022_(block.m_128454_("Pos")), state);
        }
        chunks.put(ChunkPos.m_45589_(chunkX, chunkZ), chunk);
        ListTag blockEntities = tag.m_128437_("BlockEntities", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockEntities.size(); i++) {
            CompoundTag data = blockEntities.m_128728_(i);
            BlockPos pos = new BlockPos(data.m_128451_("x"), data.m_128451_("y"), data.m_128451_("z"));
            BlockEntity blockEntity = BlockEntity.m_155241_(pos, chunk.m_8055_(pos), data);
            if (blockEntity != null) addBlockEntity(chunk, blockEntity);
        }
        chunk.unsaved = false;
        onChunkLoad(chunk, false);
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
        return property.m_6215_(name).map(value -> state.m_61124_(property, value)).orElse(state);
    }
}
