/*
 * Adds extra loot chests to newly generated chunks that Lost Cities marks as city chunks or as
 * chunks with a rail type other than "none". onChunkLoad takes a snapshot of the chunk's chests
 * and works out how many to add. For each extra chest, findPlacement scans the precomputed OFFSETS
 * around one original chest for a free spot, and placeLootChest places a chest there and gives it
 * the original's loot table with a derived seed. Lost Cities is queried only through reflection;
 * any reflective failure simply means the chunk gets no extra chests.
 */
package net.brivibex.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.brivibex.BriviBex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LostCitiesChestPlacementHandler {
    /**
     * Used when the source chest's data has no LootTable string, or one that parses to null.
     */
    private static final ResourceLocation FALLBACK_LOOT =
            new ResourceLocation("lostcities", "chests/lostcitychest");
    /**
     * Holds 124 horizontal (x, z) offsets, ordered farthest first; it is built once and shared by
     * every search.
     */
    private static final List<int[]> OFFSETS = createOffsets();

    private LostCitiesChestPlacementHandler() {
    }

    /**
     * LOWEST priority makes this run after the handlers registered at higher priorities for the
     * same load event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Only newly generated chunks qualify, so a chunk loaded again from disk never gets more
        // chests.
        if (!event.isNewChunk()
                || !ModList.get().isLoaded("lostcities")
                || !(event.getLevel() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        int chunkX = chunk.m_7697_().f_45578_;
        int chunkZ = chunk.m_7697_().f_45579_;
        if (!isLostCitiesStructureChunk(level, chunkX, chunkZ)) {
            return;
        }

        // Snapshot first because placing a chest adds to the chunk's block entities.
        List<ChestBlockEntity> originalChests = new ArrayList<>();
        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            if (blockEntity instanceof ChestBlockEntity chest) {
                originalChests.add(chest);
            }
        }
        if (originalChests.isEmpty()) {
            return;
        }

        // Half as many extra chests as original ones, plus one for odd counts
        // in roughly half the chunks, chosen deterministically by chunk position.
        int extraCount = originalChests.size() / 2;
        // For example, 5 original chests give 2 extra, plus 1 when the count is odd and the parity
        // test passes. Because 31 and 17 are both odd, the test is really whether chunkX + chunkZ
        // is even, which gives a checkerboard. Chunk (3, 5) gives 93 ^ 85, whose low bit is 0, so
        // it gets 3 extra chests.
        if ((originalChests.size() & 1) != 0
                && ((chunkX * 31 ^ chunkZ * 17) & 1) == 0) {
            extraCount++;
        }

        int placed = 0;
        for (int i = 0; i < extraCount; i++) {
            // extraCount is never more than half the snapshot size rounded up, so i always stays
            // below the size. Each extra chest therefore copies a different original, in snapshot
            // order.
            ChestBlockEntity source = originalChests.get(i % originalChests.size());
            // Passing i moves the start of the offset scan, so extra chests seeded from different
            // originals begin their searches at different offsets.
            BlockPos target = findPlacement(level, chunk, source.m_58899_(), i);
            // A null target or a failed placement skips this chest only; placed counts successes
            // alone.
            if (target != null && placeLootChest(level, source, target, chunkX, chunkZ, i)) {
                placed++;
            }
        }

        if (placed > 0) {
            BriviBex.LOGGER.debug(
                    "Lost Cities compatibility: added {} chest(s) to building "
                            + "chunk [{}, {}] ({} original)",
                    placed, chunkX, chunkZ, originalChests.size());
        }
    }

    /**
     * Tries each of the 124 offsets once, starting at index (attemptOffset * 7) mod 124 and
     * wrapping around; attempt 2, for example, starts at entry 14. Since OFFSETS is sorted
     * farthest first, attempt 0 tries the distance-8 offsets first. Returns the first candidate
     * that passes every check, or null.
     */
    private static BlockPos findPlacement(ServerLevel level,
                                          LevelChunk chunk,
                                          BlockPos source,
                                          int attemptOffset) {
        for (int index = 0; index < OFFSETS.size(); index++) {
            int[] offset = OFFSETS.get((index + attemptOffset * 7) % OFFSETS.size());
            BlockPos candidate = source.m_7918_(offset[0], 0, offset[1]);
            // The candidate keeps the source chest's Y. A block coordinate shifted right by 4 must
            // equal the chunk's own coordinate, so nothing is written into a neighbouring chunk.
            // The other checks test the candidate, the block above it, the block below it against
            // Direction.UP, and whether a chest is beside it.
            if (candidate.m_123341_() >> 4 != chunk.m_7697_().f_45578_
                    || candidate.m_123343_() >> 4 != chunk.m_7697_().f_45579_
                    || !level.m_8055_(candidate).m_60795_()
                    || !level.m_8055_(candidate.m_7494_()).m_60795_()
                    || !level.m_8055_(candidate.m_7495_()).m_60783_(
                    level, candidate.m_7495_(), Direction.UP)
                    || hasAdjacentChest(level, candidate)) {
                continue;
            }

            // Require a non-air block between 2 and 7 blocks above the candidate.
            boolean hasCeiling = false;
            for (int y = 2; y <= 7; y++) {
                if (!level.m_8055_(candidate.m_6630_(y)).m_60795_()) {
                    hasCeiling = true;
                    break;
                }
            }
            if (hasCeiling) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Checks the four horizontal neighbours for Blocks.f_50087_, the same block placeLootChest
     * puts down, so a new chest never sits next to another.
     */
    private static boolean hasAdjacentChest(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.m_8055_(pos.m_121945_(direction)).m_60713_(Blocks.f_50087_)) {
                return true;
            }
        }
        return false;
    }

    private static boolean placeLootChest(ServerLevel level,
                                          ChestBlockEntity source,
                                          BlockPos target,
                                          int chunkX,
                                          int chunkZ,
                                          int index) {
        // The facing comes from HORIZONTAL using level.m_213780_(), not from the source chest.
        Direction facing = Direction.Plane.HORIZONTAL.m_235690_(level.m_213780_());
        BlockState state = Blocks.f_50087_.m_49966_()
                .m_61124_(ChestBlock.f_51478_, facing);

        // When this returns false, nothing was placed and there is nothing to undo.
        if (!level.m_7731_(target, state, 2)) {
            return false;
        }

        if (level.m_7702_(target) instanceof ChestBlockEntity added) {
            CompoundTag sourceData = source.m_187482_();
            ResourceLocation lootTable = FALLBACK_LOOT;

            // Tag type 8 is the NBT string type, so only a string LootTable entry is parsed.
            if (sourceData.m_128425_("LootTable", 8)) {
                ResourceLocation parsed = ResourceLocation.m_135820_(
                        sourceData.m_128461_("LootTable"));
                if (parsed != null) {
                    lootTable = parsed;
                }
            }

            long seed;
            // Tag type 4 is the NBT long type.
            if (sourceData.m_128425_("LootTableSeed", 4)) {
                // XORing with the target's long position value gives each added chest its own
                // seed, even when several chests copy the same source seed.
                seed = sourceData.m_128454_("LootTableSeed") ^ target.m_121878_();
            } else {
                // Puts chunkX in the high 32 bits and chunkZ in the low 32 bits. The mask stops a
                // negative chunkZ from sign-extending over chunkX: -1 becomes 0x00000000FFFFFFFF.
                // The result is then XORed with the position and the index.
                seed = ((long) chunkX << 32)
                        ^ (chunkZ & 0xFFFFFFFFL)
                        ^ target.m_121878_()
                        ^ index;
            }

            added.m_59626_(lootTable, seed);
            added.m_6596_();
            return true;
        }

        // Remove the placed block if no chest block entity was created for it.
        level.m_7471_(target, false);
        return false;
    }

    /**
     * Follows LostCities.lostCitiesImp, then getLostInfo(level), then getChunkInfo(x, z), and
     * returns false if either result is null. A chunk qualifies when isCity returns Boolean.TRUE,
     * or failing that, when its rail type's string is anything other than "none", ignoring case.
     */
    private static boolean isLostCitiesStructureChunk(ServerLevel level,
                                                      int chunkX,
                                                      int chunkZ) {
        try {
            Class<?> lostCities = Class.forName("mcjty.lostcities.LostCities");
            Field apiField = lostCities.getField("lostCitiesImp");
            Object api = apiField.get(null);

            Method getLostInfo = findMethod(api.getClass(), "getLostInfo", 1);
            Object lostInfo = getLostInfo.invoke(api, level);
            if (lostInfo == null) {
                return false;
            }

            Method getChunkInfo = findMethod(lostInfo.getClass(), "getChunkInfo", 2);
            Object chunkInfo = getChunkInfo.invoke(lostInfo, chunkX, chunkZ);
            if (chunkInfo == null) {
                return false;
            }

            Method isCity = findMethod(chunkInfo.getClass(), "isCity", 0);
            if (Boolean.TRUE.equals(isCity.invoke(chunkInfo))) {
                return true;
            }

            Method getRailType = findMethod(chunkInfo.getClass(), "getRailType", 0);
            Object railType = getRailType.invoke(chunkInfo);
            return railType != null && !railType.toString().equalsIgnoreCase("none");
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // A missing class, method or field only makes the chunk ineligible, so generation
            // carries on with no extra chests.
            return false;
        }
    }

    /**
     * Returns the first public method with this name and parameter count. getMethods has no fixed
     * order, so overloads with the same count are ambiguous.
     */
    private static Method findMethod(Class<?> type, String name, int parameterCount)
            throws NoSuchMethodException {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name)
                    && method.getParameterCount() == parameterCount) {
                return method;
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /**
     * The 13 by 13 grid has 169 cells. Removing 1 cell at distance 0, 4 at distance 1, and 40
     * beyond distance 8 (16, 12, 8 and 4 at distances 9 to 12) leaves 124. Sorting by negated
     * distance puts distance 8 first; List.sort is stable, so equal distances keep their x-then-z
     * order. List.copyOf makes the shared list unmodifiable.
     */
    private static List<int[]> createOffsets() {
        List<int[]> offsets = new ArrayList<>();
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                int distance = Math.abs(x) + Math.abs(z);
                if (distance >= 2 && distance <= 8) {
                    offsets.add(new int[]{x, z});
                }
            }
        }
        offsets.sort(Comparator.comparingInt(value ->
                -(Math.abs(value[0]) + Math.abs(value[1]))));
        return List.copyOf(offsets);
    }
}
