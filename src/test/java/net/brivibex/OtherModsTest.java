/*
 * Checks what happens to three other mods when Cold Sweat, Lost Cities and TaCZ are declared
 * present on a dedicated server. Cold Sweat's thermometer requirement is off and Lost Cities'
 * loot-less chances are zero. City chunks get extra chests, killed walkers drop TaCZ ammo, and
 * dungeon chest rolls in city and rail chunks gain guns and ammo. start() runs once for the class:
 * it declares the mods, points FML paths at a new temporary root, loads mods and builds one server
 * under root/world. Every test shares that server and level, so tests use separate chunks and
 * discard the entities they spawn.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.momosoftworks.coldsweat.config.ConfigSettings;
import com.momosoftworks.coldsweat.config.spec.ItemSettingsConfig;
import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import mcjty.lostcities.LostCities;
import mcjty.lostcities.api.RailChunkType;
import mcjty.lostcities.config.LostCityProfile;
import mcjty.lostcities.config.ProfileSetup;
import mcjty.lostcities.worldgen.LostCityInformation;
import mcjty.lostcities.worldgen.lost.BuildingInfo;
import net.brivibex.core.ModEntityTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** K1 (common part)-K5: Cold Sweat, Lost Cities and TaCZ declared present, on a dedicated server. */
class OtherModsTest {
    /**
     * The Lost Cities chest table that the hand-built chests use. In the city chunk, extra chests
     * must carry it too.
     */
    private static final ResourceLocation CITY_CHEST = new ResourceLocation("lostcities", "chests/lostcitychest");
    private static Path root;
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        ModLoader.declareMod("cold_sweat");
        ModLoader.declareMod("lostcities");
        ModLoader.declareMod("tacz");
        root = Files.createTempDirectory("brivibex-othermods");
        FMLPaths.loadAbsolutePaths(root);
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(root.resolve("world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level = server.m_129783_();
    }

    /**
     * Lost Cities' information for the shared level, used to mark chunks as city or rail.
     */
    private static LostCityInformation cities() {
        return LostCities.lostCitiesImp.getLostInfo(level);
    }

    @Test
    void coldSweatThermometerNotRequiredAfterLoad() {
        assertFalse(ItemSettingsConfig.REQUIRE_THERMOMETER.get());
        assertFalse(ConfigSettings.REQUIRE_THERMOMETER.get());
    }

    @Test
    void lostCitiesProfilesHaveNoLootlessChances() throws Exception {
        for (LostCityProfile profile : ProfileSetup.STANDARD_PROFILES.values()) {
            assertEquals(0.0F, profile.BUILDING_WITHOUT_LOOT_CHANCE, profile.name);
            assertEquals(0.0F, profile.CHEST_WITHOUT_LOOT_CHANCE, profile.name);
        }
        // Set back by someone: the next server start applies it again.
        ProfileSetup.STANDARD_PROFILES.get("default").CHEST_WITHOUT_LOOT_CHANCE = 0.3F;
        // Only a second server's m_7038_ runs here, and it must put the default profile's 0.3 back
        // to 0.0.
        new MinecraftServer(Files.createTempDirectory("brivibex-second").toFile()).m_7038_();
        assertEquals(0.0F, ProfileSetup.STANDARD_PROFILES.get("default").CHEST_WITHOUT_LOOT_CHANCE);
    }

    @Test
    void newCityChunkGetsExtraChestsOthersNone() {
        // Chunk 40,40 is marked as a city building. 44,40 is left unmarked, as open land.
        cities().setChunkInfo(40, 40, new BuildingInfo(true, RailChunkType.NONE));
        // A three-floor building with one loot chest per floor in chunks 40,40 (city) and 44,40 (open land).
        level.features.add(chunk -> {
            // The test fields f_45579_ against 40 and f_45578_ against 40 or 44, so the feature
            // builds only in chunks 40,40 and 44,40.
            if (chunk.m_7697_().f_45579_ == 40 && (chunk.m_7697_().f_45578_ == 40 || chunk.m_7697_().f_45578_ == 44)) {
                // Shifting by 4 turns a chunk coordinate into its first block: chunk 40 starts at
                // block 640 and chunk 44 at 704.
                int x0 = chunk.m_7697_().f_45578_ << 4, z0 = 40 << 4;
                // Floors fill the whole 16 by 16 chunk at Y 64, 68, 72 and 76.
                for (int y = 64; y <= 76; y += 4) {
                    for (int x = 0; x < 16; x++) {
                        for (int z = 0; z < 16; z++) {
                            level.m_7731_(new BlockPos(x0 + x, y, z0 + z), Blocks.f_50069_.m_49966_(), 2);
                        }
                    }
                }
                // Chests sit at the chunk centre at Y 65, 69 and 73. Their seeds are 1000, 1001
                // and 1002, which marks them apart from added chests.
                for (int floor = 0; floor < 3; floor++) {
                    BlockPos pos = new BlockPos(x0 + 8, 65 + 4 * floor, z0 + 8);
                    level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 2);
                    ((ChestBlockEntity) level.m_7702_(pos)).m_59626_(CITY_CHEST, 1000L + floor);
                }
            }
        });

        List<CompoundTag> city = chests(level.m_6325_(40, 40));
        // 3 chests: 3/2 = 1, plus 1 because (40*31 ^ 40*17) is even.
        assertEquals(5, city.size());
        for (CompoundTag chest : city) {
            assertEquals(CITY_CHEST.toString(), chest.m_128461_("LootTable"));
        }
        // Exactly the three hand-placed chests keep seeds 1000 to 1002. The other two are the
        // added ones.
        assertEquals(3, city.stream().filter(c -> c.m_128454_("LootTableSeed") >= 1000L && c.m_128454_("LootTableSeed") < 1003L).count());
        // Open land keeps just its three hand-placed chests.
        assertEquals(3, chests(level.m_6325_(44, 40)).size());
    }

    /**
     * Collects the saved tag of each chest block entity in the chunk, skipping other block
     * entities, so tests can read LootTable and LootTableSeed.
     */
    private static List<CompoundTag> chests(LevelChunk chunk) {
        List<CompoundTag> chests = new ArrayList<>();
        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            if (blockEntity instanceof ChestBlockEntity) {
                chests.add(blockEntity.m_187482_());
            }
        }
        return chests;
    }

    @Test
    void infectedKillsDropAmmoByChanceAndOnTheTenthDryKill() {
        // Not a player's kill: only the 9% chance counts.
        // Seeds drawn from one seeded source: java.util.Random's first float barely differs for seeds 0, 1, 2...
        RandomSource seeds = RandomSource.m_216335_(4L);
        // At 9%, 300 kills would average 27 drops. The test accepts 15 to 40.
        int drops = 0;
        for (int i = 0; i < 300; i++) {
            drops += kill(seeds.m_188505_(), level.m_269111_().m_269063_()).size();
        }
        assertTrue(drops >= 15 && drops <= 40, drops + " drops in 300 kills");

        // A player's kills: the 10th kill after the last drop always drops.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Hunter"));
        server.m_6846_().m_11261_(player);
        // dry counts kills in a row without ammo. After nine, the next kill must drop exactly one
        // stack, and any drop resets the count.
        int dry = 0;
        int forced = 0;
        for (int i = 0; i < 200; i++) {
            long seed = seeds.m_188505_();
            List<ItemStack> ammo = kill(seed, level.m_269111_().m_269075_(player));
            if (dry == 9) {
                assertEquals(1, ammo.size(), "kill after 9 dry kills, seed " + seed);
                forced++;
            }
            dry = ammo.isEmpty() ? dry + 1 : 0;
        }
        // At least one forced drop must occur in 200 kills, so the dry-kill rule is actually
        // exercised.
        assertTrue(forced > 0);
    }

    /**
     * Spawns a walker at (0.5, 64, 0.5), reseeds its random source with the seed and kills it with
     * 1000 damage. It then keeps the TaCZ ammo stacks in the box around it. Every item and the
     * walker are discarded so the next kill starts clean.
     */
    private static List<ItemStack> kill(long seed, DamageSource source) {
        LivingEntity walker = ModEntityTypes.WALKER.get().m_20615_(level);
        walker.m_6034_(0.5, 64, 0.5);
        level.m_7967_(walker);
        walker.m_217043_().m_188584_(seed);
        walker.m_6469_(source, 1000.0F);
        List<ItemStack> ammo = new ArrayList<>();
        for (ItemEntity item : level.m_6443_(ItemEntity.class, new AABB(-4, 60, -4, 5, 70, 5), e -> true)) {
            ItemStack stack = item.m_32055_();
            if (ForgeRegistries.ITEMS.getKey(stack.m_41720_()).equals(new ResourceLocation("tacz", "ammo"))) {
                // Ammo must appear at Y 64.25, a quarter block above the walker's feet.
                assertEquals(64.25, item.m_20186_(), 1e-6);
                assertTrue(stack.m_41783_().m_128461_("AmmoId").startsWith("tacz:"));
                // Each ammo stack holds between 1 and 5.
                assertTrue(stack.m_41613_() >= 1 && stack.m_41613_() <= 5);
                ammo.add(stack);
            }
            item.m_146870_();
        }
        walker.m_146870_();
        return ammo;
    }

    @Test
    void cityChestRollsGainGunsAndAmmoOthersNot() {
        // Chunk 60,60 is a city building, 60,62 is a rail chunk outside a building, and 62,60 is
        // unmarked. The first two must yield both guns and ammo, the last none.
        cities().setChunkInfo(60, 60, new BuildingInfo(true, RailChunkType.NONE));
        cities().setChunkInfo(60, 62, new BuildingInfo(false, RailChunkType.HORIZONTAL));
        int[] city = rolls(60, 60);
        assertTrue(city[0] > 0 && city[1] > 0, "guns " + city[0] + ", ammo " + city[1]);
        int[] rail = rolls(60, 62);
        assertTrue(rail[0] > 0 && rail[1] > 0, "guns " + rail[0] + ", ammo " + rail[1]);
        int[] open = rolls(62, 60);
        assertEquals(0, open[0] + open[1]);
    }

    /** 200 seeded rolls of a vanilla dungeon chest at the centre of the chunk: guns and ammo stacks found. */
    private static int[] rolls(int chunkX, int chunkZ) {
        int[] found = new int[2];
        // The origin is the chunk's centre at Y 65: chunk 60 gives 60 × 16 + 8.5 = 968.5.
        Vec3 origin = new Vec3((chunkX << 4) + 8.5, 65, (chunkZ << 4) + 8.5);
        // Each of the 200 contexts gets its own random source, seeded from one source seeded with
        // 5, so the rolls repeat from run to run.
        RandomSource seeds = RandomSource.m_216335_(5L);
        for (int i = 0; i < 200; i++) {
            LootContext context = new LootContext(level, RandomSource.m_216335_(seeds.m_188505_()), Map.of(LootContextParams.f_81460_, origin), null);
            for (ItemStack stack : server.m_278653_().m_278676_(new ResourceLocation("minecraft", "chests/simple_dungeon")).m_230922_(context)) {
                String id = ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
                if (id.equals("tacz:modern_kinetic_gun")) {
                    // Guns must come in SEMI fire mode, with a TaCZ gun id.
                    assertEquals("SEMI", stack.m_41783_().m_128461_("GunFireMode"));
                    assertTrue(stack.m_41783_().m_128461_("GunId").startsWith("tacz:"));
                    found[0]++;
                } else if (id.equals("tacz:ammo")) {
                    assertTrue(stack.m_41783_().m_128461_("AmmoId").startsWith("tacz:"));
                    found[1]++;
                }
            }
        }
        return found;
    }
}
