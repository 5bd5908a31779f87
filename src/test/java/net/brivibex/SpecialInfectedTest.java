/*
 * Runs the mod's special infected inside a live server world and checks their behaviour through
 * positions, health, saved tags and recorded events. A one-time class setup loads the mod and
 * registers two listeners that fill static lists, which all tests share: one collects every
 * vanilla game event, the other collects flyers finalized by natural spawning. Before each test a
 * fresh temporary world, server, level and player are built, and both lists are cleared. Tests
 * move time forward with tick, place mobs with spawn, and wait in loops with a fixed cap, so a
 * missing behaviour fails an assertion instead of hanging.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.effect.ModEffects;
import net.brivibex.entity.infected.exploder.ExploderEntity;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleEntity;
import net.brivibex.entity.infected.motherbarnacle.TorpedoKidEntity;
import net.brivibex.entity.infected.regurgitator.VomitProjectile;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** I8-I13: flyer, exploder, weaver, regurgitator, mother barnacle and their spawns, in a running server. */
class SpecialInfectedTest {
    /**
     * Static because the listener that fills it is registered once in load. It outlives each test
     * and is emptied in start.
     */
    private static final List<VanillaGameEvent> gameEvents = new ArrayList<>();
    /**
     * Filled only by the FinalizeSpawn listener, and only for flyers whose spawn type is NATURAL,
     * so flyers a test adds itself never appear here.
     */
    private static final List<FlyerEntity> naturalFlyers = new ArrayList<>();
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.DEDICATED_SERVER);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, VanillaGameEvent.class, gameEvents::add);
        // LOWEST priority with receiveCancelled true runs this listener after the others and still
        // delivers events they cancelled, so a natural flyer is recorded whatever earlier handlers
        // did.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, MobSpawnEvent.FinalizeSpawn.class, event -> {
            if (event.getSpawnType() == MobSpawnType.NATURAL && event.getEntity() instanceof FlyerEntity flyer) naturalFlyers.add(flyer);
        });
    }

    @BeforeEach
    void start() throws Exception {
        // Each test gets its own temporary directory, so no world state carries over between
        // tests.
        File world = Files.createTempDirectory("brivibex-world").toFile();
        server = new MinecraftServer(world);
        server.m_7038_();
        level = server.m_129783_();
        // Every test starts at time 6000, the value the spawn-rule test treats as day, so the
        // flyer's night spawning stays off unless a test changes the clock.
        level.m_6106_().dayTime = 6000;
        // nameUUIDFromBytes derives the same UUID from the same name bytes on every run, so the
        // player's identity is stable across tests.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve");
        player = new ServerPlayer(server, level, profile);
        server.m_6846_().m_11261_(player);
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);   // no natural spawns unless a test wants them
        // The static lists outlive each server, so they are emptied after setup, before the test
        // body runs.
        gameEvents.clear();
        naturalFlyers.clear();
    }

    private void tick(int n) {
        // Calls server.m_5705_ once per count with a supplier that always returns true; n of zero
        // does nothing.
        for (int i = 0; i < n; i++) server.m_5705_(() -> true);
    }

    /** Puts a mob at (x, y, z) facing the player and adds it to the level. */
    private <T extends Mob> T spawn(T mob, double x, double y, double z) {
        // Yaw is atan2 of the z and x offsets from the mob to the player, in degrees, minus 90.
        // With the mob 2.5 blocks east of the player (dx = -2.5, dz = 0), atan2 gives 180, so the
        // yaw is 90.
        float yaw = (float) (Math.atan2(player.m_20189_() - z, player.m_20185_() - x) * 180.0 / Math.PI) - 90.0F;
        mob.m_7678_(x, y, z, yaw, 0.0F);
        // Head and body get the same yaw as the position, so the mob faces the player from its
        // first tick.
        mob.f_20885_ = yaw;
        mob.f_20883_ = yaw;
        // Fails the test at once if the level refuses the entity, rather than later with a mob
        // that never ticks.
        assertTrue(level.m_7967_(mob));
        return mob;
    }

    @Test
    void exploderSwellsThenExplodesKnocksBackAndContaminates() {
        double y = player.m_20186_();
        ExploderEntity exploder = spawn(ModEntityTypes.EXPLODER.get().m_20615_(level), player.m_20185_() + 2.5, y, player.m_20189_());
        // ticks counts every tick run by the two loops below and is never reset, so it also serves
        // as the clock for timing the swell.
        int ticks = 0;
        while (!exploder.isSwelling() && ticks++ < 40) tick(1);
        assertTrue(exploder.isSwelling(), "swells within 3 blocks");
        assertEquals(player, exploder.m_5448_());
        // The wait stops on the first tick that reports swelling, so the counter must read exactly
        // 1 there.
        assertEquals(1, exploder.getSwellTicks());
        int swellStart = ticks;
        float health = player.m_21223_();
        while (!exploder.m_213877_() && ticks++ < 200) tick(1);
        // Swell tick 1 ended the first loop at swellStart, and each later tick adds 1 to ticks.
        // Removal after k more ticks therefore falls on swell tick k + 1, which is ticks -
        // swellStart + 1. The value 60 means 59 ticks after the swell began.
        assertEquals(60, ticks - swellStart + 1, "explodes on its 60th swell tick");
        assertTrue(health - player.m_21223_() > 8, "the whole blast hurts: " + (health - player.m_21223_()));
        assertTrue(player.m_21023_(ModEffects.CONTAMINATION.get()));
        // Reads the first compound in the saved ActiveEffects list, which assumes contamination is
        // the player's first effect entry there.
        int duration = player.m_20240_(new CompoundTag()).m_128437_("ActiveEffects", 10).m_128728_(0).m_128451_("Duration");
        assertTrue(duration >= 590 && duration <= 1200, "contamination " + duration);
        // The exploder stood at +x, so knockback must push x velocity below -0.3 and lift y
        // velocity above 0.3.
        assertTrue(player.m_20184_().f_82479_ < -0.3 && player.m_20184_().f_82480_ > 0.3, "knocked away: " + player.m_20184_());
        assertTrue(gameEvents.stream().anyMatch(e -> e.getVanillaEvent() == GameEvent.f_157812_ && e.getCause() == exploder));
        // One killed in the last second of its swell does not go off.
        player.m_20256_(Vec3.f_82478_);
        // Same 2.5-block offset as the first exploder. The player's velocity was zeroed just
        // before, so earlier knockback cannot move the player out of range.
        ExploderEntity killed = spawn(ModEntityTypes.EXPLODER.get().m_20615_(level), player.m_20185_() + 2.5, player.m_20186_(), player.m_20189_());
        // Stops at swell tick 45, which leaves 15 ticks before the 60 at which the first exploder
        // went off.
        for (int i = 0; i < 200 && killed.getSwellTicks() < 45; i++) tick(1);
        assertEquals(45, killed.getSwellTicks());
        assertTrue(killed.m_6469_(killed.m_269291_().m_269075_(player), 1000.0F));
        // 40 ticks is well past the 15 swell ticks the killed exploder had left.
        tick(40);
        assertTrue(gameEvents.stream().noneMatch(e -> e.getVanillaEvent() == GameEvent.f_157812_ && e.getCause() == killed));
    }

    @Test
    void weaverRetreatsTethersPullsAndLetsGo() {
        WeaverEntity weaver = spawn(ModEntityTypes.WEAVER.get().m_20615_(level), player.m_20185_() + 5, player.m_20186_(), player.m_20189_());
        // The weaver starts 5 blocks away and gets up to 100 ticks to open the gap past 7.
        for (int i = 0; i < 100 && weaver.m_20270_(player) <= 7; i++) tick(1);
        assertTrue(weaver.m_20270_(player) > 7, "backs off from 5 blocks to beyond 7");
        // The player steps back to 12 blocks: in web range, out of the weaver's retreat range.
        Vec3 away = player.m_20182_().m_82546_(weaver.m_20182_()).m_82542_(1, 0, 1).m_82541_().m_82490_(12);
        // The offset is the weaver-to-player direction with y zeroed, normalized and scaled to 12,
        // so the player lands 12 blocks out horizontally on the same side, keeping their own
        // height.
        player.m_8999_(level, weaver.m_20185_() + away.f_82479_, player.m_20186_(), weaver.m_20189_() + away.f_82481_, 0, 0);
        for (int i = 0; i < 300 && !weaver.hasTetheredPlayer(); i++) tick(1);
        assertTrue(weaver.hasTetheredPlayer(), "web tethers the player");
        // The static lookup must return the same weaver that reports the tether.
        assertEquals(weaver, WeaverEntity.findTethering(player));
        // Pull: the player drifts toward the weaver; a jump is cancelled.
        double before = player.m_20270_(weaver);
        tick(20);
        // Over 20 ticks the gap must shrink by more than half a block.
        assertTrue(player.m_20270_(weaver) < before - 0.5, "pulled from " + before + " to " + player.m_20270_(weaver));
        double y = player.m_20186_();
        player.m_6862_(true);
        tick(5);
        player.m_6862_(false);
        // The player's height after 5 ticks with m_6862_ set true must stay within 0.05 of where
        // it started.
        assertEquals(y, player.m_20186_(), 0.05, "no jump while tethered");
        // Beyond 50 blocks the web breaks.
        player.m_8999_(level, weaver.m_20185_() + 60, player.m_20186_(), weaver.m_20189_(), 0, 0);
        // One tick is enough for the break at 60 blocks to take effect.
        tick(1);
        assertFalse(weaver.hasTetheredPlayer());
        // The tether owner key is also removed from the player's persistent data, so nothing still
        // points at the old weaver.
        assertFalse(player.getPersistentData().m_128441_("brivibex.weaver_tether_owner"));
        // A fresh weaver tethers again; hitting a block with a sword cuts the web.
        WeaverEntity second = spawn(ModEntityTypes.WEAVER.get().m_20615_(level), player.m_20185_(), player.m_20186_(), player.m_20189_() + 12);
        // Spawned 12 blocks along +z, the same distance that led the first weaver to tether.
        for (int i = 0; i < 200 && !second.hasTetheredPlayer(); i++) tick(1);
        assertTrue(second.hasTetheredPlayer());
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // The action targets the block under the player with face UP. The asserts follow directly
        // after the call with no tick, so cutting the web and setting the cooldown both happen
        // inside this call.
        player.f_8941_.m_214168_(player.m_20183_().m_7495_(), ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, Direction.UP, 320, 0);
        assertFalse(second.hasTetheredPlayer());
        assertEquals(1200, second.getWebCooldown());
    }

    @Test
    void regurgitatorVomitSplashesAndDrawsInfected() {
        double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
        // The regurgitator is 12 blocks east of the player, and the walker is placed on the west
        // side.
        spawn(ModEntityTypes.REGURGITATOR.get().m_20615_(level), x + 12, y, z);
        // An idle walker behind a wall, out of sight of the player
        for (int dz = -3; dz <= 3; dz++) {
            // The wall at x - 5 spans z - 3 to z + 3 and is four blocks high, between the player
            // and the walker at x - 8. Flag 3 is the same value used for every block placement in
            // these tests.
            for (int dy = 0; dy < 4; dy++) level.m_7731_(BlockPos.m_274561_(x - 5, y + dy, z + dz), Blocks.f_50069_.m_49966_(), 3);
        }
        WalkerEntity walker = spawn(ModEntityTypes.WALKER.get().m_20615_(level), x - 8, y, z);
        float health = player.m_21223_();
        // Stops at the first tick the player's health changes, up to 200 ticks.
        for (int i = 0; i < 200 && player.m_21223_() == health; i++) tick(1);
        // 5..9 at 0..2.75 blocks, halved plus one on easy
        float lost = health - player.m_21223_();
        // With 5 to 9 damage halved and one added, the bounds are 5 / 2 + 1 = 3.5 and 9 / 2 + 1 =
        // 5.5.
        assertTrue(lost >= 3.5F && lost <= 5.5F, "splash damage " + lost);
        // Takes the first entity event with id 3 sent for a VomitProjectile among the level's sent
        // packets. orElseThrow fails the test if none was sent.
        ServerLevel.EntityEventSent burst = level.sent.stream().filter(p -> p instanceof ServerLevel.EntityEventSent e
                && e.entity() instanceof VomitProjectile && e.event() == 3).map(p -> (ServerLevel.EntityEventSent) p).findFirst().orElseThrow();
        assertTrue(burst.to().contains(player) && burst.entity().m_213877_());
        assertNotNull(walker.getLastHeardNoisePos());
        // The noise the walker heard must be within 0.01 of where the projectile burst.
        assertTrue(walker.getLastHeardNoisePos().m_82554_(burst.entity().m_20182_()) < 0.01);
        // With no target set, the walker is heading for the noise rather than attacking the
        // player.
        assertEquals(null, walker.m_5448_());
        assertTrue(walker.m_21573_().m_26572_(), "walker heads for the splash");
    }

    @Test
    void flyerFliesToScreamOriginThenDivesOnItsTarget() {
        double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
        FlyerEntity flyer = ModEntityTypes.FLYER.get().m_20615_(level);
        // The flyer starts 40 blocks east and 8 blocks above the player, and is never passed
        // through spawn, so it does not face the player.
        flyer.m_7678_(x + 40, y + 8, z, -90.0F, 0.0F);
        // The scream origin lies 20 blocks along z from the flyer's start, 2 blocks above the
        // player's feet.
        BlockPos origin = BlockPos.m_274561_(x + 40, y + 2, z + 20);
        flyer.setScreamOrigin(origin);
        level.m_7967_(flyer);
        // The loop runs while the saved tag still holds ScreamOriginX, up to 1200 ticks. The key
        // going away is taken as the flyer having arrived.
        int ticks = 0;
        while (flyer.m_20240_(new CompoundTag()).m_128441_("ScreamOriginX") && ticks++ < 1200) tick(1);
        assertTrue(flyer.m_20238_(Vec3.m_82512_(origin).m_82520_(0, 1.5, 0)) < 16.0, "reached the scream origin: " + flyer.m_20182_());
        // A player shows up 6 blocks ahead of it: the flyer dives and hits.
        Vec3 look = flyer.m_20252_(1.0F).m_82542_(1, 0, 1).m_82541_().m_82490_(6);
        player.m_8999_(level, flyer.m_20185_() + look.f_82479_, y, flyer.m_20189_() + look.f_82481_, 0, 0);
        float health = player.m_21223_();
        for (int i = 0; i < 600 && player.m_21223_() == health; i++) tick(1);
        assertEquals(player, flyer.m_5448_());
        // The dive must take exactly one point of health, within 1e-4.
        assertEquals(health - 1.0F, player.m_21223_(), 1e-4);
        assertTrue(flyer.m_20270_(player) <= 2.0F);
    }

    @Test
    void flyerDropsInFromTheNightSkyNearAnExposedPlayer() {
        // 14000 is the value the spawn-rule test accepts as night for natural flyers.
        level.m_6106_().dayTime = 14000;
        level.f_46441_.m_188584_(9L);
        List<FlyerEntity> flyers = List.of();
        // Polls a 48-block box around the player each tick, up to 4000 ticks, and stops at the
        // first flyer found.
        for (int i = 0; i < 4000 && flyers.isEmpty(); i++) {
            tick(1);
            flyers = level.m_6443_(FlyerEntity.class, player.m_20191_().m_82400_(48), f -> true);
        }
        assertEquals(1, flyers.size());
        FlyerEntity flyer = flyers.get(0);
        // Horizontal distance only; height is checked on its own below.
        double horizontal = Math.sqrt(Math.pow(flyer.m_20185_() - player.m_20185_(), 2) + Math.pow(flyer.m_20189_() - player.m_20189_(), 2));
        // The bounds accepted are 17 to 31, one block wider on each side than the 18 to 30 in the
        // message.
        assertTrue(horizontal >= 17 && horizontal <= 31, "18-30 blocks out: " + horizontal);
        assertTrue(flyer.m_20186_() >= player.m_20186_() + 7, "above the player");
        assertEquals(player, flyer.m_5448_());
    }

    @Test
    void motherBarnacleSpawnsInTheOceanSettlesLaunchesATorpedoKidAndDriesOnLand() {
        // An ocean east of the player: stone floor at 55, water from 56 up to the surface (63).
        for (int x = 20; x <= 70; x++) {
            for (int z = -30; z <= 30; z++) {
                // Fills 51 by 61 columns, eight blocks deep from 56 to 63, which is 51 * 61 * 8 =
                // 24888 water blocks.
                for (int y = 56; y <= 63; y++) level.m_7731_(new BlockPos(x, y, z), Blocks.f_49990_.m_49966_(), 3);
            }
        }
        // The biome is set over the same x and z range as the water, across the full height from
        // -64 to 320.
        level.setBiome(new BlockPos(20, -64, -30), new BlockPos(70, 320, 30), Biomes.f_48174_);
        level.f_46441_.m_188584_(5L);
        List<MotherBarnacleEntity> found = List.of();
        // Searches a 128-block box around the player each tick, up to 4000 ticks, since the ocean
        // lies 20 to 70 blocks east.
        for (int i = 0; i < 4000 && found.isEmpty(); i++) {
            tick(1);
            found = level.m_6443_(MotherBarnacleEntity.class, player.m_20191_().m_82400_(128), m -> true);
        }
        assertEquals(1, found.size());
        MotherBarnacleEntity mother = found.get(0);
        assertTrue(level.m_6425_(mother.m_20183_().m_7494_()).m_205070_(FluidTags.f_13131_), "in deep water");
        // Waits up to 200 ticks for the saved Attached flag to turn true.
        for (int i = 0; i < 200 && !mother.m_20240_(new CompoundTag()).m_128471_("Attached"); i++) tick(1);
        // 56 is the lowest water layer, right on top of the stone floor.
        assertEquals(56.0, mother.m_20186_(), 1e-6, "settled on the ocean floor");
        // A player swims 8 blocks away: a torpedo kid comes for them and blows up.
        player.m_8999_(level, mother.m_20185_() + 8, 56, mother.m_20189_(), 0, 0);
        List<TorpedoKidEntity> kids = List.of();
        for (int i = 0; i < 200 && kids.isEmpty(); i++) {
            tick(1);
            kids = level.m_6443_(TorpedoKidEntity.class, mother.m_20191_().m_82400_(48), k -> true);
        }
        assertEquals(1, kids.size());
        TorpedoKidEntity kid = kids.get(0);
        // The kid must be linked to this mother by its UUID, not just found near it.
        assertTrue(kid.isSpawnedBy(mother.m_20148_()));
        // A negative fuse means the kid is not yet armed; the loop waits for it to reach zero or
        // more.
        for (int i = 0; i < 200 && kid.getFuseTicks() < 0; i++) tick(1);
        double miss = kid.m_20182_().m_82554_(player.m_146892_());
        assertTrue(miss < 1.5, "armed at the player's eyes, " + miss + " off");
        float health = player.m_21223_();
        tick(40);
        assertTrue(kid.m_213877_());
        // The blast must take at least 2 health from the player within 40 ticks.
        assertTrue(player.m_21223_() <= health - 2.0F, "blast: " + health + " -> " + player.m_21223_());
        // On land it dries out: first damage on its 40th dry tick.
        MotherBarnacleEntity stranded = spawn(ModEntityTypes.MOTHER_BARNACLE.get().m_20615_(level), 0.5, 64, 10.5);
        // After 39 ticks the stranded mother must still be at 60 health; the next tick is its
        // 40th.
        tick(39);
        assertEquals(60.0F, stranded.m_21223_());
        tick(1);
        assertTrue(stranded.m_21223_() < 60.0F);
    }

    @Test
    void flyerAndBarnacleSpawnRulesPickTheirSpots() {
        EntityType<FlyerEntity> flyer = ModEntityTypes.FLYER.get();
        EntityType<MotherBarnacleEntity> mother = ModEntityTypes.MOTHER_BARNACLE.get();
        // An open spot at y 70 with nothing above it yet.
        BlockPos sky = new BlockPos(0, 70, 0);
        level.m_6106_().dayTime = 14000;
        assertTrue(rule(flyer, level, MobSpawnType.NATURAL, sky));
        // A block at y 75, five above the test spot, roofs it over.
        level.m_7731_(new BlockPos(0, 75, 0), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(rule(flyer, level, MobSpawnType.NATURAL, sky), "under a roof");
        level.m_7731_(new BlockPos(7, 70, 0), Blocks.f_50620_.m_49966_(), 3);
        // The test spot is next to the block placed at (7, 70, 0).
        assertFalse(rule(flyer, level, MobSpawnType.NATURAL, new BlockPos(6, 70, 0)), "lit by an end rod");
        level.m_6106_().dayTime = 30000;   // day 2, 6000
        assertFalse(rule(flyer, level, MobSpawnType.NATURAL, new BlockPos(20, 70, 0)), "by day");
        // With a spawn egg, both the time of day and the low position at y 30 are accepted.
        assertTrue(rule(flyer, level, MobSpawnType.SPAWN_EGG, new BlockPos(20, 30, 0)));
        // Water two blocks deep at x=40: the barnacle takes the lower block only.
        level.m_7731_(new BlockPos(40, 62, 0), Blocks.f_49990_.m_49966_(), 3);
        level.m_7731_(new BlockPos(40, 63, 0), Blocks.f_49990_.m_49966_(), 3);
        // (40, 62, 0) has water at (40, 63, 0) above it, while (40, 63, 0) has none above.
        assertTrue(rule(mother, level, MobSpawnType.NATURAL, new BlockPos(40, 62, 0)));
        assertFalse(rule(mother, level, MobSpawnType.NATURAL, new BlockPos(40, 63, 0)), "no water above");
        assertFalse(rule(mother, level, MobSpawnType.NATURAL, new BlockPos(41, 64, 0)), "on land");
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        nether.m_7731_(new BlockPos(40, 62, 0), Blocks.f_49990_.m_49966_(), 3);
        nether.m_7731_(new BlockPos(40, 63, 0), Blocks.f_49990_.m_49966_(), 3);
        // The same water layout as in the overworld, but the rule must reject it in this level.
        assertFalse(rule(mother, nether, MobSpawnType.NATURAL, new BlockPos(40, 62, 0)), "not in the nether");
        level.m_6106_().difficulty = Difficulty.PEACEFUL;
        assertFalse(rule(mother, level, MobSpawnType.NATURAL, new BlockPos(40, 62, 0)), "not on peaceful");
        // A spawn egg ignores the land check that rejected this same position for natural
        // spawning.
        assertTrue(rule(mother, level, MobSpawnType.SPAWN_EGG, new BlockPos(41, 64, 0)));
        // The flyer is in the overworld's spawn data: on a night that lasts, the natural spawner brings one in the
        // open (the player, in creative, is left alone by the walkers that come too).
        player.m_143403_(GameType.CREATIVE);
        // Difficulty goes back to EASY after the peaceful check, or the natural spawner would not
        // bring hostile mobs.
        level.m_6106_().difficulty = Difficulty.EASY;
        level.m_6106_().dayTime = 14000;
        // Turns off rule f_46140_, then turns back on the rule that start disabled, so natural
        // spawning runs for this wait.
        level.m_46469_().m_46170_(GameRules.f_46140_).m_46246_(false, server);
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(true, server);
        // Up to 20000 ticks, ending as soon as the FinalizeSpawn listener records a natural flyer.
        for (int i = 0; i < 20000 && naturalFlyers.isEmpty(); i++) tick(1);
        assertFalse(naturalFlyers.isEmpty(), "a natural flyer");
        BlockPos at = naturalFlyers.get(0).m_20183_();
        // The flyer's block must be at or above the WORLD_SURFACE height of its column, and
        // m_45527_ must hold there.
        assertTrue(at.m_123342_() >= level.m_6924_(Heightmap.Types.WORLD_SURFACE, at.m_123341_(), at.m_123343_()) && level.m_45527_(at));
    }

    private static <T extends Entity> boolean rule(EntityType<T> type, ServerLevel level, MobSpawnType reason, BlockPos pos) {
        // Uses the level's own random as the source passed to the placement check.
        return SpawnPlacements.m_217074_(type, level, reason, pos, level.f_46441_);
    }
}
