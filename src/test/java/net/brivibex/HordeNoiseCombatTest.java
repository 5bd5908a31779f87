/*
 * Runs a real server in process for each test and checks the mod's horde, noise and combat rules
 * by ticking it, issuing commands, spawning mobs and reading back saved data, chat lines and sent
 * sounds. The @BeforeEach method builds a fresh temporary world, server, level and player; the
 * helpers below advance ticks, set the clock and query horde data, entities and sounds. Per-player
 * state kept across tests is separated by deriving each player's UUID from its test's name prefix.
 * Within a test the order of calls matters: a horde is scheduled, then the clock is moved to
 * night, then ticks let the mod react.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.StreamSupport;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModSounds;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.brivibex.entity.infected.runner.RunnerEntity;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.system.augment.AugmentSavedData;
import net.brivibex.system.horde.HordePlayerData;
import net.brivibex.system.horde.HordeSavedData;
import net.brivibex.system.noise.PlayerNoiseTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** D1-D3, E1-E5, F1-F3: hordes, noise and combat rules run by the host's ticks, jumps, kills and game events. */
class HordeNoiseCombatTest {
    /**
     * A new temporary directory per test; f3 writes a saved-data file into its data folder before
     * any tick reads it.
     */
    private File world;
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void start(TestInfo test) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        world = Files.createTempDirectory("brivibex-world").toFile();
        server = new MinecraftServer(world);
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level = server.m_129783_();
        // A player per test: the mod keeps running hordes and noise per UUID in static maps.
        String name = test.getTestMethod().get().getName().substring(0, 2);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name);
        server.m_6846_().m_5749_(profile);
        player = new ServerPlayer(server, level, profile);
        server.m_6846_().m_11261_(player);
    }

    /**
     * Each pass advances the server by one tick; n of zero or less does nothing.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) server.m_5705_(() -> true);
    }

    private void run(String line) {
        // The line doubles as the failure message, so a rejected or misspelled command fails here
        // instead of in some later assertion.
        assertEquals(1, server.m_129892_().m_230957_(server.m_129893_(), line), line);
    }

    /**
     * Day time decides day or night (14000 is used as night throughout), while game time is set
     * separately because e4 compares against a stamp in game time.
     */
    private void time(long day, long game) {
        level.m_6106_().dayTime = day;
        level.m_6106_().gameTime = game;
    }

    private HordePlayerData horde() {
        // getOrCreate means this never yields null, and every call reads the same saved record for
        // this player's UUID.
        return HordeSavedData.get(level).getOrCreate(player.m_20148_());
    }

    private List<String> said() {
        // Text of every message the player received, oldest first; d2 clears the list so only
        // later notices are counted.
        return player.received.stream().map(c -> c.getString()).toList();
    }

    /** A mob on the ground, looking away from the player. */
    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level);
        // The angle from the player to the spawn point, shifted by 90 degrees into the game's yaw,
        // faces the mob away from the player: a mob 3 blocks east gives atan2(0, 3) = 0, so yaw
        // -90, which faces east.
        float away = (float) Math.toDegrees(Math.atan2(z - player.m_20189_(), x - player.m_20185_())) - 90.0f;
        mob.m_7678_(x, 64, z, away, 0);
        mob.f_20885_ = away;
        // A refused spawn fails the test here rather than leaving a mob that is not in the level.
        assertTrue(level.m_7967_(mob));
        return mob;
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // Scans every entity in the level in order; an empty list means none of that class exists.
        return StreamSupport.stream(level.m_8583_().spliterator(), false).filter(type::isInstance).map(type::cast).toList();
    }

    private boolean played(SoundEvent sound) {
        // Sounds are compared by reference, so this matches only the same registered object the
        // mod plays.
        return level.sent.stream().anyMatch(s -> s instanceof Level.SoundSent sent && sent.sound() == sound);
    }

    /**
     * Horizontal distance only, ignoring height: (3, 64, 4) against (0, 70, 0) gives 5.
     */
    private static double flat(Vec3 a, Vec3 b) {
        return Math.hypot(a.f_82479_ - b.f_82479_, a.f_82481_ - b.f_82481_);
    }

    @Test
    void d1StackGrowsByTicksAndKillsAndWarnsOnce() {
        tick(600); // the grace period after login
        assertEquals(0.0f, horde().getStack());
        tick(100); // by day under open sky: 100 ticks and 5 surface checks
        // 100 * 6.25e-6 = 0.000625 plus 5 * 1e-4 = 0.0005 gives an expected stack of 0.001125.
        assertEquals(100 * 6.25e-6 + 5 * 1e-4, horde().getStack(), 1e-6);
        float before = horde().getStack();
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 3.5, 0.5);
        // The 0.005 rise expected next assumes this 100-point hit kills the walker and credits the
        // player.
        walker.m_6469_(level.m_269111_().m_269075_(player), 100.0f);
        assertEquals(before + 0.005, horde().getStack(), 1e-6);

        // Starts just below 0.75; over the next 60 ticks the warning must be sent exactly once,
        // not once per tick.
        run("brivibex horde stack set " + player.m_36316_().getName() + " 0.7498");
        tick(60);
        assertEquals(1, said().stream().filter("The infected are gathering. A horde will come soon."::equals).count());
    }

    @Test
    void d2HordeStartsAtNightInTheOpenAndEndsWithALevelAndASelection() {
        // One horde is scheduled; clearing the received list afterwards leaves only the notices
        // that follow.
        run("brivibex horde start " + player.m_36316_().getName() + " 1");
        player.received.clear();
        tick(40); // by day
        assertEquals(List.of("A horde is waiting. It will come at night when you are on the surface in the Overworld."), said());
        time(14000, 14000);
        BlockPos roof = new BlockPos(0, 67, 0);
        // A block three above ground level counts as a roof: the horde must keep waiting until it
        // is replaced by air below.
        level.m_7731_(roof, Blocks.f_50069_.m_49966_(), 3);
        tick(40); // at night under a roof: still waiting, the notice is not repeated
        assertFalse(horde().isHordeActive());
        assertEquals(1, said().size());
        level.m_7731_(roof, Blocks.f_50016_.m_49966_(), 3);
        tick(40);
        assertTrue(horde().isHordeActive());
        // Starting the horde uses up the single scheduled one.
        assertEquals(0, horde().getScheduledHordes());
        assertEquals("A horde is coming!", said().get(1));
        assertTrue(played(ModSounds.HORDE_START.get()));

        int selections = AugmentSavedData.get(level).getOrCreate(player.m_20148_()).getSelectionOpportunities();
        // Jumps elapsed horde time close to 10000, so the 80 ticks below carry it past the end.
        horde().addHordeElapsedTicks(10000 - 40 - 40);
        tick(80);
        assertFalse(horde().isHordeActive());
        assertEquals(1, horde().getLevel());
        // Surviving adds exactly one augment selection to the count read before the jump.
        assertEquals(selections + 1, AugmentSavedData.get(level).getOrCreate(player.m_20148_()).getSelectionOpportunities());
        List<String> said = said();
        // Only the last two messages are compared, so earlier notices cannot disturb the check.
        assertEquals(List.of("The horde is over. Horde level: 1.", "Horde survived! Augment opportunities: " + (selections + 1) + "."),
                said.subList(said.size() - 2, said.size()));
    }

    @Test
    void d3AWaveSpawnsTheCountedMobsOfItsLevelInTheRingTargetingThePlayer() {
        String name = player.m_36316_().getName();
        // The level is set before the start so the first wave is sized for level 2.
        run("brivibex horde level set " + name + " 2");
        run("brivibex horde start " + name + " 1");
        time(14000, 14000);
        tick(40);
        assertTrue(horde().isHordeActive());
        List<Mob> wave = List.of();
        // Polls up to 60 ticks and stops at the first tick with tagged mobs, so only the first
        // wave is counted.
        for (int i = 0; i < 60 && wave.isEmpty(); i++) {
            tick(1);
            wave = all(Mob.class).stream().filter(m -> m.getPersistentData().m_128403_("brivibex:horde_target")).toList();
        }
        assertEquals(5, wave.size()); // floor(1 * (3 + 2)) - floor(0 * 5)
        Set<EntityType<?>> allowed = Set.of(ModEntityTypes.WALKER.get(), ModEntityTypes.FLYER.get(), ModEntityTypes.RUNNER.get(),
                ModEntityTypes.CRAWLER.get(), ModEntityTypes.EXPLODER.get());
        for (Mob mob : wave) {
            assertTrue(allowed.contains(mob.m_6095_()), mob.m_6095_().toString());
            double distance = flat(mob.m_20182_(), player.m_20182_());
            // Both bounds are strict: a mob at exactly 22.5 or 37.5 blocks fails.
            assertTrue(distance > 22.5 && distance < 37.5, "distance " + distance);
            // The target must be this very player object, not merely one with the same UUID.
            assertSame(player, mob.m_5448_());
        }
    }

    @Test
    void e1NoiseFromSprintAndJumpNoneWhileSneakingOrFromARespawn() {
        tick(1);
        player.m_6135_(); // jump
        // A single jump on its own adds 0.15.
        assertEquals(0.15f, PlayerNoiseTracker.getData(player.m_20148_()).getNoiseLevel(), 1e-6);
        player.m_20260_(true); // sneaking: no jump noise, no movement noise
        player.m_6135_();
        tick(20);
        // 0.15 - 20 * 0.005 = 0.05: the sneaking jump added nothing and only decay acted.
        assertEquals(0.15f - 20 * 0.005f, PlayerNoiseTracker.getData(player.m_20148_()).getNoiseLevel(), 1e-5);
        player.m_20260_(false);
        player.m_6858_(true);
        for (int i = 0; i < 5; i++) {
            // Per tick 0.02 + 0.0036 - 0.005 = 0.0186, so five ticks take 0.05 up to 0.143.
            player.m_6034_(player.m_20185_() + 0.3, player.m_20186_(), player.m_20189_());
            tick(1);
        }
        // each tick: sprint 0.02 + 0.3^2 * 0.02 * 2 for the move, less 0.005 decay
        assertEquals(0.05f + 5 * (0.02f + 0.0036f - 0.005f), PlayerNoiseTracker.getData(player.m_20148_()).getNoiseLevel(), 1e-5);

        player.m_6858_(false);
        player.m_20260_(true);
        // A 100-block move made while sneaking, so it is tracked but adds no noise.
        player.m_6034_(100.5, 64, 0.5);
        tick(1); // a sneaking move: tracked, silent
        ServerPlayer respawned = server.m_6846_().m_11236_(player, true); // back at the spawn, 100 blocks away
        tick(1);
        // Zero shows that the earlier noise did not carry over and that the 100-block return to
        // spawn was not counted as movement.
        assertEquals(0.0f, PlayerNoiseTracker.getData(respawned.m_20148_()).getNoiseLevel());
    }

    @Test
    void e2AnIdleWalkerInRangeWalksToAJump() {
        WalkerEntity near = spawn(ModEntityTypes.WALKER.get(), 12.5, 0.5);
        // The near walker is 12 blocks away and the far one 20, so the hearing range lies between
        // them.
        WalkerEntity far = spawn(ModEntityTypes.WALKER.get(), 0.5, 20.5);
        tick(2); // on the ground, so they can path
        near.m_217043_().m_188584_(3L); // no idle stroll takes over on the way
        Vec3 origin = player.m_20182_();
        player.m_6135_();
        // The heard position must equal the player's exact position at the moment of the jump.
        assertEquals(origin, near.getLastHeardNoisePos());
        assertNull(far.getLastHeardNoisePos());
        double before = near.m_20182_().m_82554_(origin);
        tick(40);
        // The walker must close more than 2 blocks on the jump point within 40 ticks.
        assertTrue(near.m_20182_().m_82554_(origin) < before - 2.0, "walker at " + near.m_20182_());
    }

    @Test
    void e3AGameEventDrawsInfectedAndAnIgnoredKindDoesNot() {
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 15.5, 0.5);
        tick(2);
        BlockPos dug = new BlockPos(2, 63, 0);
        level.m_46953_(dug, false, null); // a block destroyed by no player is ignored
        assertNull(walker.getLastHeardNoisePos());
        // Nothing is heard and no path has been started.
        assertFalse(walker.m_21573_().m_26572_());
        BlockPos mined = new BlockPos(3, 63, 0);
        level.m_46953_(mined, false, player);
        // A block broken by the player is heard at the position built from the broken block, and
        // the walker starts moving.
        assertEquals(Vec3.m_82512_(mined), walker.getLastHeardNoisePos());
        assertTrue(walker.m_21573_().m_26572_());
    }

    @Test
    void e4AnExplosionAtNightOnTheSurfaceBringsTwoOrThreeRunners() {
        time(1000, 1_000_000); // by day: nothing
        level.m_254849_(null, 0.5, 64, 0.5, 2.0f, Level.ExplosionInteraction.NONE);
        tick(1);
        assertTrue(all(RunnerEntity.class).isEmpty());
        time(14000, 1_000_000);
        Vec3 origin = new Vec3(0.5, 64, 0.5);
        level.m_254849_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, 2.0f, Level.ExplosionInteraction.NONE);
        tick(1);
        List<RunnerEntity> runners = all(RunnerEntity.class);
        // Either count passes, so the test does not depend on a single random outcome.
        assertTrue(runners.size() == 2 || runners.size() == 3, runners.size() + " runners");
        for (RunnerEntity runner : runners) {
            double distance = flat(runner.m_20182_(), origin);
            // Runners must arrive strictly between 58.5 and 81.5 blocks from the blast, measured
            // flat.
            assertTrue(distance > 58.5 && distance < 81.5, "distance " + distance);
        }
        assertTrue(played(ModSounds.RUNNER_SPAWN_ALERT.get()));
        // A world loaded later in the same session may be at an earlier game time; this burst's
        // stamp does not hold its explosions back.
        time(14000, 1000);
        // Game time 1000 is far below the 1_000_000 of the earlier burst, yet more runners must
        // follow.
        level.m_254849_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, 2.0f, Level.ExplosionInteraction.NONE);
        tick(1);
        assertTrue(all(RunnerEntity.class).size() > runners.size());
    }

    @Test
    void e5AScreamingWalkerMayBringAFlyer() throws Exception {
        player.m_150110_().f_35934_ = true; // survives the walker's blows
        time(14000, 2_000_000);
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 4.5, 0.5);
        // The walker is given the player as its target before any roll is fixed.
        walker.m_6710_(player);
        // The 0 case runs first because the flyer count below also includes flyers left over from
        // earlier calls.
        assertEquals(0, screamWith(0.73F)); // a roll above 25%: no flyer
        assertEquals(1, screamWith(0.046F)); // a roll within 25%
    }

    /**
     * Ticks with the level's random rolling the given value until the walker screams; counts the
     * flyers 40-60 blocks from it at surface+5..15.
     */
    private long screamWith(float roll) throws Exception {
        // Fixes what the level's random yields before ticking, so the chance of a flyer is decided
        // by the given roll.
        FixedRolls.install(level, Level.class, "f_46441_", roll);
        // Cleared so that played only sees sounds from this call's ticks.
        level.sent.clear();
        for (int i = 0; i < 400 && !played(ModSounds.WALKER_SCREAM.get()); i++) {
            tick(1);
        }
        assertTrue(played(ModSounds.WALKER_SCREAM.get()));
        // The first scream's position is used as the centre for the flyer ring.
        Vec3 scream = ((Level.SoundSent) level.sent.stream().filter(s -> s instanceof Level.SoundSent sent
                && sent.sound() == ModSounds.WALKER_SCREAM.get()).findFirst().get()).pos();
        return all(FlyerEntity.class).stream().filter(f -> {
            double d = flat(f.m_20182_(), scream);
            // Heights 69 to 79 match surface + 5..15 for a surface at 64; the horizontal bounds
            // are strict.
            return d > 38.5 && d < 61.5 && f.m_20186_() >= 69 && f.m_20186_() <= 79;
        }).count();
    }

    @Test
    void f1AKillIsCreditedToThePlayerUntilTheCreditExpires() {
        WalkerEntity early = spawn(ModEntityTypes.WALKER.get(), 3.5, 0.5);
        WalkerEntity late = spawn(ModEntityTypes.WALKER.get(), -3.5, 0.5);
        early.m_21557_(true);
        late.m_21557_(true);
        // A 1-point hit from the player on each walker leaves the player's credit on both before
        // the clock runs.
        early.m_6469_(level.m_269111_().m_269075_(player), 1.0f);
        late.m_6469_(level.m_269111_().m_269075_(player), 1.0f);
        var kills = AugmentSavedData.get(level).getOrCreate(player.m_20148_());
        int before = kills.getInfectedKillProgress();
        tick(600); // 30 seconds: the host's own kill credit (100 ticks) is long gone
        // A kill with no player as the source is still credited because only 600 ticks have
        // passed.
        early.m_6469_(level.m_269111_().m_268989_(), 100.0f);
        assertEquals(before + 1, kills.getInfectedKillProgress());
        // 600 + 601 = 1201 ticks, one beyond the 1200-tick credit.
        tick(601); // past the 1200 ticks of the mod's credit
        late.m_6469_(level.m_269111_().m_268989_(), 100.0f);
        // The late walker must really die, so an unchanged count means the credit expired rather
        // than that the kill failed.
        assertTrue(late.m_21224_());
        assertEquals(before + 1, kills.getInfectedKillProgress());
    }

    @Test
    void f2AHitOnAnArmoredEntityFollowsTheModsFormula() {
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get(), 3.5, 0.5);
        // The test sets the attribute f_22284_ to 10 before the hit.
        walker.m_21051_(Attributes.f_22284_).m_22100_(10.0);
        float health = walker.m_21223_();
        walker.m_6469_(level.m_269111_().m_269075_(player), 6.0f);
        // 6 / (1 + 0.1 * 10) = 3, so the hit should take exactly 3 health.
        assertEquals(health - 6.0f / (1 + 0.1f * 10), walker.m_21223_(), 1e-5);
        // The hit must leave the attribute at 10.
        assertEquals(10.0, walker.m_21133_(Attributes.f_22284_));
    }

    @Test
    void f3ASavedRelayLightIsRemoved() throws Exception {
        BlockPos relay = new BlockPos(3, 64, 3);
        BlockPos reused = new BlockPos(4, 64, 3);
        CompoundTag source = new CompoundTag();
        // One saved source at (3, 66, 3), listing two relay positions packed as longs.
        source.m_128356_("Pos", new BlockPos(3, 66, 3).m_121878_());
        source.m_128388_("Relays", new long[] {relay.m_121878_(), reused.m_121878_()});
        ListTag sources = new ListTag();
        sources.add(source);
        CompoundTag data = new CompoundTag();
        data.m_128365_("Sources", sources);
        CompoundTag file = new CompoundTag();
        // Nested under "data", the layout of the saved-data file written below.
        file.m_128365_("data", data);
        new File(world, "data").mkdirs();
        // Written straight into the world folder before any tick, so the level meets it only while
        // ticking.
        NbtIo.m_128944_(file, new File(world, "data/brivibex_extended_lights.dat"));
        level.m_7731_(relay, Blocks.f_152480_.m_49966_(), 3);
        // The second listed position holds an ordinary block rather than a relay.
        level.m_7731_(reused, Blocks.f_50069_.m_49966_(), 3);
        tick(5);
        // The relay block must be gone within 5 ticks, while the other listed position keeps its
        // block: removal depends on what the block is, not on its position alone.
        assertTrue(level.m_8055_(relay).m_60795_());
        assertTrue(level.m_8055_(reused).m_60713_(Blocks.f_50069_));
    }
}
