/*
 * Runs the mod's ground infected in a ticking server world. Each test spawns mobs at set positions
 * and yaws, shapes the terrain with fill, moves the player, and ticks until a condition holds or a
 * limit runs out. It then asserts on targets, blocks, positions, health, and the sounds and
 * particles the level recorded. Two listeners registered once for the class record natural walker
 * and zombie spawns and can add extra drops. The setup clears both lists before each test and
 * turns natural spawning off, which only the spawning tests turn back on.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.crawler.CrawlerEntity;
import net.brivibex.entity.infected.dried.DriedEntity;
import net.brivibex.entity.infected.runner.RunnerEntity;
import net.brivibex.entity.infected.sculk.SculkInfectedEntity;
import net.brivibex.entity.infected.tracker.TrackerEntity;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** I1-I7, I13, I14: ground infected ticking in a stand-in server with the mod loaded. */
class GroundInfectedTest {
    /**
     * A new server, level and player for each test.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    private static final List<Mob> naturalWalkers = new ArrayList<>(), naturalZombies = new ArrayList<>();
    /**
     * Read by the drops listener and set to true only around the two kills in the drops test.
     */
    private static boolean extraDrops;

    @BeforeAll
    static void listen() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        // The true argument means the listener also receives cancelled events, so zombies whose
        // spawn was cancelled are still recorded. The suppression test needs that, since it checks
        // isSpawnCancelled on each one. LOWEST priority lets it run after the other listeners.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, MobSpawnEvent.FinalizeSpawn.class, event -> {
            // Only NATURAL spawns are recorded; spawns from tests and eggs are ignored.
            if (event.getSpawnType() != MobSpawnType.NATURAL) return;
            if (event.getEntity() instanceof WalkerEntity) naturalWalkers.add(event.getEntity());
            if (event.getEntity() instanceof Zombie) naturalZombies.add(event.getEntity());
        });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDropsEvent.class, event -> {
            Entity dead = event.getEntity();
            // While extraDrops is set, every death gets a stack of five of each of the two items
            // added to its drops.
            for (Item item : extraDrops ? List.of(Items.f_42583_, Items.f_42500_) : List.<Item>of()) {
                event.getDrops().add(new ItemEntity(dead.m_9236_(), dead.m_20185_(), dead.m_20186_(), dead.m_20189_(), new ItemStack(item, 5)));
            }
        });
    }

    @BeforeEach
    void start() throws Exception {
        naturalWalkers.clear();
        naturalZombies.clear();
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        level = server.m_129783_();
        // A random UUID, since nothing here is read back after a restart.
        player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Alex"));
        server.m_6846_().m_11261_(player);
        // The default player spot, (0.5, 64, 8.5), which several tests measure from.
        player.m_7678_(0.5, 64, 8.5, 0, 0);
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);   // no natural spawns, unless a test turns them on
    }

    /**
     * Copies the yaw into f_20885_ and f_20883_ too, so all of the mob's rotation fields agree
     * from its first tick. The add must succeed, or the test fails at once.
     */
    private <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z, float yaw) {
        T mob = type.m_20615_(level);
        mob.m_7678_(x, y, z, yaw, 0);
        mob.f_20885_ = yaw;
        mob.f_20883_ = yaw;
        assertTrue(level.m_7967_(mob));
        return mob;
    }

    private void tick(int n, BooleanSupplier until) {
        // The condition is checked before every tick, including the first, so at most n ticks run
        // and none run if it already holds.
        for (int i = 0; i < n && !until.getAsBoolean(); i++) server.m_5705_(() -> true);
    }

    private void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        // Both corners are inclusive; for example, (3, 50, 3) to (3, 51, 3) sets two blocks.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /** Puts the player this far along the mob's horizontal view (negative: behind it), then ticks once. */
    private void standInView(Mob mob, double distance) {
        // The mob's view with its vertical part removed and rescaled to length one, so distance
        // counts horizontal blocks along where it faces.
        Vec3 view = mob.m_20252_(1).m_82542_(1, 0, 1).m_82541_();
        player.m_6034_(mob.m_20185_() + view.f_82479_ * distance, 64, mob.m_20189_() + view.f_82481_ * distance);
        tick(1, () -> false);
    }

    @Test
    void walkerSeesWalksHitsScreamsAndBreaksSoftBlocks() {
        // Night, so daylight does not shape what the walkers do.
        level.m_6106_().dayTime = 18000;
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 0.5, 64, 0.5, 180);
        // Twenty-five ticks with the player 8 blocks behind must leave it without a target.
        for (int i = 0; i < 25; i++) standInView(walker, -8);
        assertNull(walker.m_5448_(), "a player behind is not seen");
        // Up to 60 ticks with the player 8 blocks in front, stopping as soon as it targets them.
        for (int i = 0; i < 60 && walker.m_5448_() == null; i++) standInView(walker, 8);
        assertEquals(player, walker.m_5448_(), "a player in front is seen");
        // A second walker sealed in stone below sees nothing, until the scream calls it.
        fill(3, 50, 3, 3, 51, 3, Blocks.f_50016_);
        WalkerEntity buried = spawn(ModEntityTypes.WALKER.get(), 3.5, 50, 3.5, 180);
        // Waits up to 200 ticks for the walker to be the player's last attacker.
        tick(200, () -> player.m_21188_() == walker);
        assertTrue(player.m_21188_() == walker && player.m_21223_() < 20, "the walker walked up and hit");
        player.m_20331_(true);
        // Up to 220 ticks for the buried walker, which cannot see the player, to pick up a target.
        tick(220, () -> buried.m_5448_() != null);
        assertEquals(player, buried.m_5448_(), "the scream gave its target away");
        // Both walkers are removed so they play no part in the wall checks.
        walker.m_146870_();
        buried.m_146870_();
        player.m_6034_(0.5, 64, 8.5);
        // Walled off on both sides: dirt (hardness 0.5) gives way, stone (1.5) does not.
        fill(-2, 64, 11, 2, 65, 11, Blocks.f_50493_);
        fill(-2, 64, 6, 2, 65, 6, Blocks.f_50069_);
        WalkerEntity digger = spawn(ModEntityTypes.WALKER.get(), 0.5, 64, 13.5, 180);
        WalkerEntity blocked = spawn(ModEntityTypes.WALKER.get(), 0.5, 64, 4.5, 0);
        // Targets are given directly, so the check does not depend on sight through the walls.
        digger.m_6710_(player);
        blocked.m_6710_(player);
        tick(200, () -> level.m_8055_(new BlockPos(0, 64, 11)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(0, 64, 11)).m_60795_(), "the dirt in its way was broken");
        // Breaking the dirt left an f_42329_ item within 4 blocks of the digger.
        assertFalse(level.m_6443_(ItemEntity.class, digger.m_20191_().m_82400_(4), i -> i.m_32055_().m_150930_(Items.f_42329_)).isEmpty());
        // A hundred more ticks give the blocked walker time to try. The stone must still stand at
        // both heights.
        tick(100, () -> false);
        assertEquals(Blocks.f_50069_, level.m_8055_(new BlockPos(0, 64, 6)).m_60734_(), "stone stays");
        assertEquals(Blocks.f_50069_, level.m_8055_(new BlockPos(0, 65, 6)).m_60734_());
    }

    @Test
    void runnerWalksToItsNoiseOrigin() {
        player.m_6034_(0.5, 64, 30.5);   // out of its 24-block sight
        RunnerEntity runner = spawn(ModEntityTypes.RUNNER.get(), 0.5, 64, -2.5, 180);
        // The origin is 19 blocks from the runner. Arrival means a squared distance below 9, that
        // is, within 3 blocks of (0.5, 64, -21.5).
        runner.setNoiseOrigin(new BlockPos(0, 64, -22));
        tick(200, () -> runner.m_20275_(0.5, 64, -21.5) < 9);
        assertTrue(runner.m_20275_(0.5, 64, -21.5) < 9, "arrived at " + runner.m_20182_());
        // It reached the noise without ever targeting the player.
        assertNull(runner.m_5448_());
    }

    private boolean sentParticles(ParticleOptions particle) {
        // Scans every packet the level recorded for a particle packet of exactly this type,
        // compared by identity.
        return level.sent.stream().anyMatch(p -> p instanceof ServerLevel.ParticlesSent s && s.particle() == particle);
    }

    @Test
    void trackerBlinksNextToAHiddenTarget() {
        // A stone wall at z 3, 9 wide and 4 high, stands between the tracker at z -3.5 and the
        // player at z 8.5.
        fill(-4, 64, 3, 4, 67, 3, Blocks.f_50069_);
        TrackerEntity tracker = spawn(ModEntityTypes.TRACKER.get(), 0.5, 64, -3.5, 0);
        // Three ticks let the tracker settle before the hit.
        tick(3, () -> false);
        tracker.m_6469_(player.m_269291_().m_269075_(player), 1);   // the player hits it from behind the wall
        tick(2, () -> false);
        // Waits until it is at ground level or above on the player's side of the wall. It must
        // then be within 6.5 blocks and must have sent the particle.
        tick(80, () -> tracker.m_20186_() >= 64 && tracker.m_20189_() > 3.5);
        assertTrue(tracker.m_20270_(player) <= 6.5, "blinked to " + tracker.m_20182_());
        assertTrue(sentParticles(ParticleTypes.f_123760_));
    }

    /** Sprints back and forth one block a tick: noise rises 0.035 a tick. */
    private void runAbout(ServerPlayer runner, int ticks) {
        runner.m_6858_(true);
        for (int i = 0; i < ticks; i++) {
            // Alternating +1 and -1 keeps the player within one block of where they started.
            runner.m_6034_(runner.m_20185_() + (i % 2 == 0 ? 1 : -1), runner.m_20186_(), runner.m_20189_());
            tick(1, () -> false);
        }
    }

    @Test
    void sculkInfectedHuntsNoisePlayersAndBurrowsUpInTheDeepDark() {
        // The sculk infected is 17 blocks from the player, who starts at z 8.5.
        SculkInfectedEntity sculk = spawn(ModEntityTypes.SCULK_INFECTED.get(), 0.5, 64, -8.5, 0);
        tick(40, () -> false);
        assertNull(sculk.m_5448_(), "a quiet player is ignored");
        // Twenty ticks of sprinting, about 0.7 of noise at the stated rate, is enough to be
        // hunted.
        runAbout(player, 20);
        assertEquals(player, sculk.m_5448_(), "a noisy one is hunted");
        sculk.m_146870_();
        // A cave at y 30-33 in the deep dark; the player keeps running about in it.
        fill(-14, 30, -14, 14, 33, 14, Blocks.f_50016_);
        // The biome box covers the whole cave and beyond, so every spot in the cave is deep dark.
        level.setBiome(new BlockPos(-20, 20, -20), new BlockPos(20, 40, 20), Biomes.f_220594_);
        player.m_6034_(0.5, 30, 0.5);
        // Up to 40 rounds of 100 running ticks, stopping once a sculk infected is within 24 blocks
        // of the player.
        for (int i = 0; i < 40 && level.m_45976_(SculkInfectedEntity.class, player.m_20191_().m_82400_(24)).isEmpty(); i++) runAbout(player, 100);
        SculkInfectedEntity burrowed = level.m_45976_(SculkInfectedEntity.class, player.m_20191_().m_82400_(24)).get(0);
        // It came up at the cave floor, y 30, already hunting the player.
        assertEquals(30, burrowed.m_146904_());
        assertEquals(player, burrowed.m_5448_());
        assertTrue(sentParticles(ParticleTypes.f_235898_));
    }

    @Test
    void crawlerClimbsAWallAndLeaps() {
        fill(-3, 64, 2, 3, 64, 12, Blocks.f_50069_);   // a ledge; the player stands at its edge
        fill(-1, 64, 0, 1, 65, 1, Blocks.f_50069_);    // the crawler's pen before it, open toward the ledge
        fill(0, 64, 1, 0, 65, 1, Blocks.f_50016_);
        player.m_6034_(0.5, 65, 2.5);
        CrawlerEntity crawler = spawn(ModEntityTypes.CRAWLER.get(), 0.5, 64, 1.5, 0);
        // Kept in a one-element array so the lambda can write it. |= makes it stay true once a
        // climbing tick with upward motion has been seen.
        boolean[] climbed = {false};
        tick(200, () -> (climbed[0] |= crawler.isClimbing() && crawler.m_6147_() && crawler.m_20184_().f_82480_ > 0)
                && crawler.m_20096_() && crawler.m_20186_() >= 65);
        assertTrue(climbed[0], "it went up the face of the ledge as a climber");
        assertEquals(65, crawler.m_20186_(), 1e-6, "and stands on it");
        // The player moves 6 blocks along z, from 2.5 to 8.5, to bait the leap.
        player.m_6034_(0.5, 65, 8.5);
        double[] fastest = {0};
        // Tracks the fastest horizontal speed seen and stops once it passes 0.4.
        tick(40, () -> (fastest[0] = Math.max(fastest[0], crawler.m_20184_().m_165924_())) > 0.4);
        assertTrue(fastest[0] > 0.4, "leapt at the player 6 blocks off (walking stays below 0.15 a tick)");
    }

    @Test
    void warriorShrugsOffFrontalHitsAndBreaksItsWayThrough() {
        // It faces yaw 0, the same way as the player at z 8.5.
        WarriorEntity warrior = spawn(ModEntityTypes.WARRIOR.get(), 0.5, 64, 0.5, 0);
        tick(40, () -> warrior.m_5448_() != null);
        assertEquals(player, warrior.m_5448_());
        fill(-2, 64, 3, 2, 66, 3, Blocks.f_50069_);   // the player walls himself off
        float health = warrior.m_21223_();
        // The guarded hit returns false and leaves health exactly as it was.
        assertFalse(warrior.m_6469_(player.m_269291_().m_269075_(player), 5), "a hit from the front, 8 blocks off, is guarded");
        assertEquals(health, warrior.m_21223_());
        // The player moves to z -9.5, behind the warrior.
        player.m_6034_(0.5, 64, -9.5);
        assertTrue(warrior.m_6469_(player.m_269291_().m_269075_(player), 5) && warrior.m_21223_() < health, "a hit from behind lands");
        // Nearly straight ahead: the column in front is broken, not the one beside it.
        player.m_6034_(0.7, 64, 8.5);
        // Waits for the top block of the x 0 column. All three heights must then be air, while x 1
        // stays stone.
        tick(200, () -> level.m_8055_(new BlockPos(0, 66, 3)).m_60795_());
        for (int y = 64; y <= 66; y++) assertTrue(level.m_8055_(new BlockPos(0, y, 3)).m_60795_(), "broken toward the player, y " + y);
        assertEquals(Blocks.f_50069_, level.m_8055_(new BlockPos(1, 64, 3)).m_60734_());
    }

    private boolean screamed() {
        // Looks for a recorded sound packet carrying the DRIED_SCREAM sound.
        return level.sent.stream().anyMatch(p -> p instanceof Level.SoundSent s && s.sound() == ModSounds.DRIED_SCREAM.get());
    }

    @Test
    void driedPackHidesStalksAndStrikesAndLeavesBrightLight() {
        level.m_6106_().dayTime = 6000;   // daylight, no dark cover: they hide 14 blocks behind the player
        // Two Dried 6 blocks behind the player, who looks away.
        DriedEntity a = spawn(ModEntityTypes.DRIED.get(), 0.5, 64, 2.5, 0);
        DriedEntity b = spawn(ModEntityTypes.DRIED.get(), 2.5, 64, 2.5, 0);
        // A third one, idle far off, stands in a light block's light.
        fill(80, 64, 0, 80, 64, 0, Blocks.f_152480_);
        DriedEntity idle = spawn(ModEntityTypes.DRIED.get(), 80.5, 64, 0.5, 0);
        player.m_6034_(0.5, 64, 48.5);   // out of sight while they settle on the ground
        tick(5, () -> false);
        player.m_6034_(0.5, 64, 8.5);
        // Only ticks before the scream count, so this is how far a got while hiding.
        double farthestBeforeScream = 0;
        float health = player.m_21223_();
        // Up to 400 ticks, ending on the first loss of player health.
        for (int i = 0; i < 400 && player.m_21223_() == health; i++) {
            tick(1, () -> false);
            if (!screamed()) farthestBeforeScream = Math.max(farthestBeforeScream, a.m_20270_(player));
        }
        // Getting at least 10 blocks away shows it hid first instead of closing straight in.
        assertTrue(farthestBeforeScream >= 10, "hid first: " + farthestBeforeScream);
        assertTrue(screamed(), "stalked until the pack was in place, then screamed");
        assertTrue(player.m_21223_() < health, "and struck");
        // Up to 300 ticks for the idle one to finish its path and stand where block light is 7 or
        // less.
        tick(300, () -> idle.m_21573_().m_26571_() && level.m_45517_(LightLayer.BLOCK, idle.m_20183_()) <= 7);
        assertTrue(level.m_45517_(LightLayer.BLOCK, idle.m_20183_()) <= 7, "the idle one left the bright light: " + idle.m_20182_());
    }

    private boolean allows(EntityType<?> type, ServerLevel in, int x, int y, int z) {
        // Checks the type's spawn placement rule for a NATURAL spawn at the given spot, using the
        // level's random source.
        return SpawnPlacements.m_217074_(type, in, MobSpawnType.NATURAL, new BlockPos(x, y, z), in.f_46441_);
    }

    @Test
    void spawnRulesAndTheNaturalSpawner() {
        EntityType<?> walker = ModEntityTypes.WALKER.get(), sculk = ModEntityTypes.SCULK_INFECTED.get();
        level.m_6106_().dayTime = 18000;
        assertTrue(allows(walker, level, 20, 64, 0), "walker: night, open sky, dark");
        // A SPAWN_EGG spawn passes at y 40 at night, where the walker's natural rule would fail.
        assertTrue(SpawnPlacements.m_217074_(walker, level, MobSpawnType.SPAWN_EGG, new BlockPos(20, 40, 0), level.f_46441_), "eggs always");
        fill(20, 70, 2, 20, 70, 2, Blocks.f_50191_);    // vines high above: still sky, but 6 below the surface
        fill(20, 66, 4, 20, 66, 4, Blocks.f_50069_);    // a roof
        fill(22, 64, 6, 22, 64, 6, Blocks.f_152480_);   // a light
        assertFalse(allows(walker, level, 20, 64, 2), "too deep under the surface");
        assertFalse(allows(walker, level, 20, 64, 4), "no sky");
        assertFalse(allows(walker, level, 20, 64, 6), "lit");
        level.m_6106_().dayTime = 6000;
        // Same spot and the same night rule: daylight alone refuses the walker.
        assertFalse(allows(walker, level, 20, 64, 0), "day");
        // A cave at y 30-31, lit at its west end; the deep dark covers only x >= 55.
        fill(30, 30, 0, 65, 31, 0, Blocks.f_50016_);
        fill(30, 31, 0, 30, 31, 0, Blocks.f_152480_);
        // The box spans the full height of the world but only x 55 to 70, so x 48 in the cave is
        // not deep dark.
        level.setBiome(new BlockPos(55, -64, -5), new BlockPos(70, 320, 5), Biomes.f_220594_);
        // Crawler and Dried follow the same rule, so each case runs for both.
        for (EntityType<?> type : List.of(ModEntityTypes.CRAWLER.get(), ModEntityTypes.DRIED.get())) {
            assertTrue(allows(type, level, 48, 30, 0), type + ": dark cave");
            assertFalse(allows(type, level, 31, 30, 0), type + ": lit cave");
            assertFalse(allows(type, level, 20, 64, 0), type + ": open sky");
            assertFalse(allows(type, level, 20, 64, 4), type + ": roofed but not below sea level");
            // The nether accepts them at y 64.
            assertTrue(allows(type, server.m_129880_(Level.f_46429_), 0, 64, 0), type + ": above sea level under the nether's ceiling");
        }
        // At x 60 the cave is deep dark as well as dark.
        assertTrue(allows(sculk, level, 60, 30, 0), "sculk: deep dark, deep and dark");
        assertFalse(allows(sculk, level, 48, 30, 0), "sculk: not the deep dark");
        // A second dark pocket in the deep dark at y 50 is refused, since it is too shallow.
        fill(60, 50, 0, 60, 51, 0, Blocks.f_50016_);
        assertFalse(allows(sculk, level, 60, 50, 0), "sculk: less than 20 below sea level");
        // Natural spawning near a player in the open: nothing by day, a walker at night.
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(true, server);
        player.m_6034_(0.5, 64, 0.5);
        player.m_20331_(true);   // flyers hunt at night; the player must live through it
        // Six hundred daytime ticks must record no natural walker.
        tick(600, () -> false);
        assertTrue(naturalWalkers.isEmpty(), "no walker by day");
        level.m_6106_().dayTime = 18000;
        // Up to 6000 night ticks, stopping at the first recorded walker.
        tick(6000, () -> !naturalWalkers.isEmpty());
        Mob spawned = naturalWalkers.get(0);
        double distance = Math.sqrt(spawned.m_20275_(player.m_20185_(), 64, player.m_20189_()));
        // The walker must still be in the level by UUID (not cancelled), on y 64, and 24 to 140
        // blocks from the player's x and z at height 64.
        assertTrue(level.m_8791_(spawned.m_20148_()) == spawned && distance >= 24 && distance <= 140 && spawned.m_20186_() == 64, "on the surface near the player: " + spawned);
    }

    @Test
    void dropsReplacedPeacefulAndNetherRefusedVanillaMonstersSuppressed() {
        // The two mobs are 21 blocks apart, so the 2-block search boxes around them never overlap.
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 10.5, 64, 0.5, 0);
        Zombie zombie = spawn(EntityType.f_20501_, -10.5, 64, 0.5, 0);
        extraDrops = true;   // as if a loot table dropped five rotten flesh and five bones
        // Lethal hits while extraDrops is set, so both deaths get the two extra stacks of five.
        walker.m_6469_(player.m_269291_().m_269075_(player), 100);
        zombie.m_6469_(player.m_269291_().m_269075_(player), 100);
        extraDrops = false;
        for (Item item : List.of(Items.f_42583_, Items.f_42500_)) {
            List<ItemEntity> near = level.m_6443_(ItemEntity.class, walker.m_20191_().m_82400_(2), i -> i.m_32055_().m_150930_(item));
            // Near the walker at most one item of each kind and a count of 1, so the extra stacks
            // were replaced. The zombie keeps exactly one stack of five of each.
            assertTrue(near.size() <= 1 && near.stream().allMatch(i -> i.m_32055_().m_41613_() == 1), "an infected drops at most one " + item);
            assertEquals(1, level.m_6443_(ItemEntity.class, zombie.m_20191_().m_82400_(2), i -> i.m_32055_().m_150930_(item) && i.m_32055_().m_41613_() == 5).size());
        }
        // On peaceful the runner is refused; back on normal it is accepted. The nether refuses it
        // on normal too.
        level.m_6106_().difficulty = Difficulty.PEACEFUL;
        assertFalse(level.m_7967_(ModEntityTypes.RUNNER.get().m_20615_(level)), "no infected on peaceful");
        level.m_6106_().difficulty = Difficulty.NORMAL;
        assertTrue(level.m_7967_(ModEntityTypes.RUNNER.get().m_20615_(level)));
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        assertFalse(nether.m_7967_(ModEntityTypes.RUNNER.get().m_20615_(nether)), "none in the nether");
        // The natural spawner tries zombies (the vanilla overworld monster): every one is denied.
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(true, server);
        // Up to 6000 ticks for a natural zombie to be recorded. Every recorded one must be
        // cancelled and absent from the level, which is why the listener takes cancelled events.
        tick(6000, () -> !naturalZombies.isEmpty());
        assertFalse(naturalZombies.isEmpty());
        assertTrue(naturalZombies.stream().allMatch(z -> z.isSpawnCancelled() && level.m_8791_(z.m_20148_()) == null));
        // A zombie spawn egg used on the ground still works.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("zombie_spawn_egg"))));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 64, 3.5), Direction.UP, new BlockPos(0, 63, 3), false));
        List<Zombie> hatched = level.m_6443_(Zombie.class, new AABB(0, 64, 3, 1, 66, 4), Zombie::m_6084_);
        assertEquals(1, hatched.size(), "the egg's zombie is there");
        assertTrue(player.m_21205_().m_41619_(), "and the egg used up");
    }
}
