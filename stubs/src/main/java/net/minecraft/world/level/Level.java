// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.Level (SRG names), for the brivibex mod.
// A level over flat generated terrain (bedrock, stone to y=60, dirt, grass at 63, air) with block edits kept
// per chunk, block entities with tickers, heightmaps scanned from blocks, sky light (open sky = 15) and block
// light (strongest emitter minus distance), shared time/rules/difficulty, world border, biomes set per area,
// entities with box queries, explosions, and a log of the sounds, particles and events sent to players.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    private static final int SEA_LEVEL = 63;
    private static final Map<ResourceKey<Biome>, Holder<Biome>> BIOMES = new HashMap<>();

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final LevelData f_46442_;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final WorldBorder border = new WorldBorder();
    private final DamageSources damageSources = new DamageSources();
    protected final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final List<BiomeArea> biomeAreas = new ArrayList<>();
    private final Holder<Biome> defaultBiome;
    // What was sent to players (sounds, particles, entity events, break progress), newest last.
    public final List<Object> sent = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, LevelData levelData, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46442_ = levelData;
        this.f_46443_ = clientSide;
        this.defaultBiome = biome(dimension == f_46429_ ? Biomes.f_48209_ : dimension == f_46430_ ? Biomes.f_48210_ : Biomes.f_48202_);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", name));
    }

    private static Holder<Biome> biome(ResourceKey<Biome> key) {
        return BIOMES.computeIfAbsent(key, k -> new Holder.Reference<>(k, new Biome(k.m_135782_())));
    }

    // ---- identity, time, rules ----
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    @Nullable
    public MinecraftServer m_7654_() {
        return null; // only server levels have a server
    }

    public LevelData m_6106_() {
        return f_46442_;
    }

    public long m_46467_() {
        return f_46442_.gameTime;
    }

    public long m_46468_() {
        return f_46442_.dayTime;
    }

    public GameRules m_46469_() {
        return f_46442_.m_5470_();
    }

    @Override
    public Difficulty m_46791_() {
        return f_46442_.difficulty;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public WorldBorder m_6857_() {
        return border;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    public int m_5736_() {
        return SEA_LEVEL;
    }

    public int m_141937_() {
        return dimensionType.f_156647_();
    }

    public int m_151558_() {
        return dimensionType.f_156647_() + dimensionType.f_156648_();
    }

    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // The position is ignored; the game builds this from the difficulty, day time, the chunk's
        // inhabited time and the moon brightness.
        return new DifficultyInstance();
    }

    // Sky darkening 0..11 from the sun angle, as vanilla computes it without rain.
    public int m_7445_() {
        // The dimension's fixed time (as in the Nether and End) is not applied here, unlike the
        // game.
        double frac = (m_46468_() / 24000.0D - 0.25D) % 1.0D;
        if (frac < 0) frac += 1.0D;
        double timeOfDay = (frac * 2.0D + (0.5D - Math.cos(frac * Math.PI) / 2.0D)) / 3.0D;
        double light = 0.5D + 2.0D * Math.max(-0.25D, Math.min(0.25D, Math.cos(timeOfDay * Math.PI * 2.0D)));
        return (int) ((1.0D - light) * 11.0D);
    }

    // ---- terrain and chunks ----
    public BlockState generatedState(int y) {
        int minY = m_141937_();
        if (y < minY || y >= m_151558_()) return Blocks.f_50016_.m_49966_();
        if (y == minY) return Blocks.f_50752_.m_49966_();
        if (y <= 60) return Blocks.f_50069_.m_49966_();
        if (y <= 62) return Blocks.f_50493_.m_49966_();
        return y == SEA_LEVEL ? Blocks.f_50440_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    // Gets (loading if needed) the chunk; a chunk seen for the first time is a new chunk.
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            chunks.put(key, chunk);
            onChunkLoad(chunk, true);
        }
        return chunk;
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    protected void onChunkLoad(LevelChunk chunk, boolean isNew) {
    }

    public boolean m_46805_(BlockPos pos) {
        return chunks.containsKey(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
    }

    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos) && m_46805_(pos);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the build height this gives plain air, where the game gives void air.
        return m_151570_(pos) ? Blocks.f_50016_.m_49966_() : m_46745_(pos).m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // Sets a block: the old block's removal runs first (its block entity is still there), then the new
    // state's block entity is created or updated. No neighbour updates in the stand-in.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_8055_(pos);
        if (old.equals(state)) return false;
        chunk.setBlockState(pos, state);
        // Removal always gets moving=false and the new state's placement hook never runs, whereas
        // the game passes the moving flag (64) through and calls placement on the server; the
        // flags argument has no other effect here.
        if (!f_46443_) old.m_60753_(this, pos, state, false);
        else if (!old.m_60713_(state.m_60734_())) m_46747_(pos);
        if (state.m_155947_()) {
            BlockEntity blockEntity = chunk.m_62954_().get(pos);
            if (blockEntity != null && blockEntity.m_58903_().m_155262_(state)) blockEntity.m_155250_(state);
            else createBlockEntity(chunk, pos, state);
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0));
    }

    @Override
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        // Drops ignore the block entity and the breaker, and no break effect (level event 2001) is
        // sent, unlike the game.
        if (drop) Block.m_49950_(state, this, pos);
        boolean changed = m_7731_(pos, m_6425_(pos).m_76188_(), 3);
        if (changed) m_220407_(GameEvent.f_157794_, Vec3.m_82512_(pos), GameEvent.Context.m_223717_(breaker));
        return changed;
    }

    // ---- block entities ----
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        LevelChunk chunk = m_46745_(pos);
        BlockEntity blockEntity = chunk.m_62954_().get(pos);
        BlockState state = chunk.m_8055_(pos);
        return blockEntity != null || !state.m_155947_() ? blockEntity : createBlockEntity(chunk, pos.m_7949_(), state);
    }

    @Nullable
    private BlockEntity createBlockEntity(LevelChunk chunk, BlockPos pos, BlockState state) {
        BlockEntity blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
        if (blockEntity != null) addBlockEntity(chunk, blockEntity);
        return blockEntity;
    }

    protected void addBlockEntity(LevelChunk chunk, BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        BlockEntity previous = chunk.m_62954_().put(blockEntity.m_58899_(), blockEntity);
        if (previous != null && previous != blockEntity) previous.m_7651_();
        BlockEntityTicker<?> ticker = blockEntity.m_58900_().m_155944_(this, blockEntity.m_58903_());
        if (ticker != null) blockEntityTickers.add(new TickingBlockEntity(blockEntity, ticker));
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity removed = m_46745_(pos).m_62954_().remove(pos);
        if (removed != null) removed.m_7651_();
    }

    public void m_151543_(BlockPos pos) {
        // This loads or creates the chunk if absent, where the game only marks a chunk that is
        // already loaded.
        m_46745_(pos).unsaved = true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        blockEntityTickers.removeIf(t -> t.blockEntity().m_58901_());
        for (TickingBlockEntity t : new ArrayList<>(blockEntityTickers)) {
            BlockEntity blockEntity = t.blockEntity();
            if (!blockEntity.m_58901_()) {
                ((BlockEntityTicker) t.ticker()).m_155252_(this, blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity);
            }
        }
    }

    private record TickingBlockEntity(BlockEntity blockEntity, BlockEntityTicker<?> ticker) {
    }

    // ---- heights and light ----
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.min(m_151558_() - 1, Math.max(SEA_LEVEL, m_6325_(x >> 4, z >> 4).topEdit(x, z)));
        for (int y = top; y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    // Open sky: no opaque block or fluid above the position.
    private boolean skyOpen(BlockPos pos) {
        if (!dimensionType.f_223549_()) return false;
        int top = Math.min(m_151558_() - 1, Math.max(SEA_LEVEL, m_46745_(pos).topEdit(pos.m_123341_(), pos.m_123343_())));
        for (int y = top; y > pos.m_123342_(); y--) {
            BlockState state = m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            if (state.m_60815_() || !state.m_60819_().m_76178_()) return false;
        }
        return true;
    }

    private int blockLight(BlockPos pos) {
        int best = 0;
        int cx = pos.m_123341_() >> 4, cz = pos.m_123343_() >> 4;
        for (int x = cx - 1; x <= cx + 1; x++) {
            for (int z = cz - 1; z <= cz + 1; z++) {
                LevelChunk chunk = chunks.get(ChunkPos.m_45589_(x, z));
                if (chunk == null) continue;
                for (BlockPos emitter : chunk.emitters()) {
                    int distance = Math.abs(emitter.m_123341_() - pos.m_123341_()) + Math.abs(emitter.m_123342_() - pos.m_123342_())
                            + Math.abs(emitter.m_123343_() - pos.m_123343_());
                    best = Math.max(best, chunk.m_8055_(emitter).m_60791_() - distance);
                }
            }
        }
        return Math.min(15, best);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is only 15 or 0 here, with no spread under overhangs, and block light passes
        // straight through opaque blocks by grid distance, whereas in the game light is stopped by
        // opaque blocks and spreads around them.
        return layer == LightLayer.SKY ? (skyOpen(pos) ? 15 : 0) : blockLight(pos);
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return skyOpen(pos);
    }

    @Override
    public int m_46803_(BlockPos pos) {
        return Math.max(m_45517_(LightLayer.SKY, pos) - m_7445_(), blockLight(pos));
    }

    // ---- biomes ----
    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        for (int i = biomeAreas.size() - 1; i >= 0; i--) {
            BiomeArea area = biomeAreas.get(i);
            if (pos.m_123341_() >= area.min.m_123341_() && pos.m_123341_() <= area.max.m_123341_()
                    && pos.m_123342_() >= area.min.m_123342_() && pos.m_123342_() <= area.max.m_123342_()
                    && pos.m_123343_() >= area.min.m_123343_() && pos.m_123343_() <= area.max.m_123343_()) {
                return area.biome;
            }
        }
        return defaultBiome;
    }

    // Sets the biome of the inclusive box between two corners (later areas win).
    public void setBiome(BlockPos from, BlockPos to, ResourceKey<Biome> key) {
        biomeAreas.add(new BiomeArea(new BlockPos(Math.min(from.m_123341_(), to.m_123341_()), Math.min(from.m_123342_(), to.m_123342_()),
                Math.min(from.m_123343_(), to.m_123343_())), new BlockPos(Math.max(from.m_123341_(), to.m_123341_()),
                Math.max(from.m_123342_(), to.m_123342_()), Math.max(from.m_123343_(), to.m_123343_())), biome(key)));
    }

    private record BiomeArea(BlockPos min, BlockPos max, Holder<Biome> biome) {
    }

    // ---- collisions ----
    @Override
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only block shapes count: entity hard collisions and the world border, which the game
        // also checks, are ignored, as is the entity argument.
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_) - 1; y <= (int) Math.floor(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    for (AABB shape : m_8055_(pos).m_60812_(this, pos).m_83216_(x, y, z).m_83299_()) {
                        if (shape.m_82381_(box)) return false;
                    }
                }
            }
        }
        return true;
    }

    // ---- entities ----
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entityByUuid(entity.m_20148_()) != null) return false;
        if (entity instanceof net.minecraft.world.entity.Mob mob && mob.isSpawnCancelled()) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        addEntity(entity);
        return true;
    }

    protected void addEntity(Entity entity) {
        entities.add(entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
    }

    protected void removeEntity(Entity entity) {
        entities.remove(entity);
        entitiesByUuid.remove(entity.m_20148_(), entity);
    }

    protected void purgeRemovedEntities() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) removeEntity(entity);
        }
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> result = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                result.add(type.cast(entity));
            }
        }
        return result;
    }

    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    @Override
    public List<? extends Player> m_6907_() {
        return entities.stream().filter(e -> e instanceof Player && !e.m_213877_()).map(e -> (Player) e).toList();
    }

    @Nullable
    @Override
    public Player m_46003_(UUID uuid) {
        return entitiesByUuid.get(uuid) instanceof Player player && !player.m_213877_() ? player : null;
    }

    @Nullable
    protected Entity entityByUuid(UUID uuid) {
        Entity entity = entitiesByUuid.get(uuid);
        return entity == null || entity.m_213877_() ? null : entity;
    }

    // ---- explosions ----
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Forge's explosion start event is not posted and MOB reads the mobGriefing rule without
        // Forge's mob-griefing event; BLOCK, MOB and TNT always break with decaying drops, whereas
        // the game picks decay per kind from its explosion drop decay rules.
        boolean breakBlocks = switch (interaction) {
            case NONE -> false;
            case MOB -> m_46469_().m_46207_(GameRules.f_46132_);
            default -> true;
        };
        Explosion explosion = new Explosion(this, source, x, y, z, radius, breakBlocks);
        explosion.m_46061_();
        explosion.m_46075_(true);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    // ---- what players get sent ----
    protected void record(Object packet) {
        sent.add(packet);
        if (sent.size() > 4096) sent.subList(0, 1024).clear();
    }

    protected List<Player> playersNear(double x, double y, double z, double range, @Nullable Player except) {
        List<Player> near = new ArrayList<>();
        for (Player player : m_6907_()) {
            if (player != except && player.m_20275_(x, y, z) < range * range) near.add(player);
        }
        return near;
    }

    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        record(new SoundSent(sound, source, new Vec3(x, y, z), volume, pitch, playersNear(x, y, z, volume > 1.0F ? 16.0F * volume : 16.0D, except)));
    }

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    // Client-side particle spawning; a server level shows nothing (servers use sendParticles).
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7605_(Entity entity, byte event) {
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    public record SoundSent(SoundEvent sound, SoundSource source, Vec3 pos, float volume, float pitch, List<Player> to) {
    }

    // ---- game events ----
    @Override
    public void m_220407_(GameEvent event, Vec3 pos, GameEvent.Context context) {
        // Only Forge's event is posted; game event listeners such as sculk sensors are never
        // notified, unlike the game.
        if (!f_46443_) MinecraftForge.EVENT_BUS.post(new VanillaGameEvent(this, event, pos, context));
    }

    public void m_220400_(@Nullable Entity entity, GameEvent event, Vec3 pos) {
        m_220407_(event, pos, GameEvent.Context.m_223717_(entity));
    }
}
