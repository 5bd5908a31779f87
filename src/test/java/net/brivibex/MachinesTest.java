/*
 * Tests the purifier defence, death and revival, the medical facility and contamination on a
 * dedicated server without a client. Each case is driven through the paths a player would take:
 * using an item on a block, interacting with an entity, moving items in menus and clicking
 * buttons. start() loads mods for a dedicated server, builds the server in a fresh temporary
 * directory and switches off one game rule, so every test sees a new world. Purifier tests always
 * take two steps in order: placePurifier, then startWithCore. Helpers join players, advance the
 * server, read a player's latest message and find living entities near a point.
 */
package net.brivibex;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.brivibex.core.ModBlocks;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModItems;
import net.brivibex.effect.ModEffects;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.entity.machine.PurifierEntity;
import net.brivibex.menu.MedicalFacilityMenu;
import net.brivibex.menu.RevivalMachineMenu;
import net.brivibex.system.horde.HordePlayerData;
import net.brivibex.system.horde.HordeSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** G1-G5, H1, H3-H5: purifier defence, revival and serum, driven through the host's player paths. */
class MachinesTest {
    private MinecraftServer server;
    private ServerLevel level;

    @BeforeEach
    void start() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level = server.m_129783_();
    }

    private ServerPlayer join(String name) {
        // The same name yields the same UUID. h1 relies on this when Alice joins again and is
        // treated as the same dead player.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.m_6846_().m_11261_(player);
        return player;
    }

    /**
     * Advances only the server, n times, with a condition that is always true.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.m_5705_(() -> true);
        }
    }

    /**
     * Returns the text of the newest message in player.received, or an empty string if there is
     * none. Assertions on messages therefore check only the latest one.
     */
    private static String last(ServerPlayer player) {
        return player.received.isEmpty() ? "" : player.received.get(player.received.size() - 1).getString();
    }

    /**
     * Uses the main-hand item on the chosen face of pos, at the block's centre, and returns the
     * host's result, which tests compare with CONSUME or FAIL.
     */
    private InteractionResult useOn(ServerPlayer player, BlockPos pos, Direction face) {
        return player.f_8941_.m_7179_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false));
    }

    /**
     * Grows the centre's bounding box by range on every side and keeps the entities of that type
     * inside it that pass Entity::m_6084_. The box is a cube, so range 96 reaches 96 along each
     * axis, Y included.
     */
    private <T extends Entity> List<T> near(Class<T> type, Entity centre, double range) {
        return level.m_6443_(type, centre.m_20191_().m_82400_(range), Entity::m_6084_);
    }

    /**
     * Puts a block of Blocks.f_50069_ at base and has the player use one purifier on its top face,
     * which must return CONSUME. It then picks, among purifiers within 200, the one standing at
     * base.m_7494_(). For base (5, 99, 0), g1 shows this lands the purifier at Y 100.
     */
    private PurifierEntity placePurifier(ServerPlayer player, BlockPos base) {
        level.m_7731_(base, Blocks.f_50069_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURIFIER.get()));
        assertEquals(InteractionResult.CONSUME, useOn(player, base, Direction.UP));
        return near(PurifierEntity.class, player, 200).stream().filter(p -> p.m_20183_().equals(base.m_7494_())).findFirst().orElseThrow();
    }

    /**
     * Gives two cores so callers can see whether one was taken. g2 expects 1 left after a start
     * and 2 left while a defence already runs; g5 expects 2 left after purification.
     */
    private InteractionResult startWithCore(ServerPlayer player, PurifierEntity purifier) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURIFICATION_CORE.get(), 2));
        return player.m_36157_(purifier, InteractionHand.MAIN_HAND);
    }

    /**
     * Spawns a walker at exact coordinates with zero rotation and fails if the level refuses it.
     * g5 later expects that refusal.
     */
    private WalkerEntity walker(double x, double y, double z) {
        WalkerEntity walker = ModEntityTypes.WALKER.get().m_20615_(level);
        walker.m_7678_(x, y, z, 0, 0);
        assertTrue(level.m_7967_(walker));
        return walker;
    }

    private void kill(ServerPlayer player) {
        // The walker spawned as the damage source stays in the world, so later counts of nearby
        // walkers can include it.
        player.m_6469_(level.m_269111_().m_269333_(walker(3, 64, 3)), 1000);
        assertTrue(player.m_21224_());
    }

    @Test
    void g1PurifierPlacedFromY100Only() {
        ServerPlayer alice = join("Alice");
        ServerPlayer bob = join("Bob");
        // A block at Y 98 would put the purifier at Y 99, one below the limit. Use fails and Alice
        // is told why.
        level.m_7731_(new BlockPos(0, 98, 0), Blocks.f_50069_.m_49966_(), 3);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PURIFIER.get(), 2));
        assertEquals(InteractionResult.FAIL, useOn(alice, new BlockPos(0, 98, 0), Direction.UP));
        assertEquals("The Purifier must be placed at Y 100 or higher.", last(alice));

        level.m_7731_(new BlockPos(10, 99, 0), Blocks.f_50069_.m_49966_(), 3);
        // On a block at Y 99 the purifier lands at Y 100, the lowest height allowed, centred at
        // (10.5, 100, 0.5).
        assertEquals(InteractionResult.CONSUME, useOn(alice, new BlockPos(10, 99, 0), Direction.UP));
        PurifierEntity purifier = near(PurifierEntity.class, alice, 200).get(0);
        assertEquals(new Vec3(10.5, 100, 0.5), purifier.m_20182_());
        assertEquals(1, alice.m_21205_().m_41613_());
        // Bob did not place it but is told, so the notice goes to other players too.
        assertEquals("A Purifier has been placed.", last(bob));
    }

    @Test
    void g2CoreStartsTheDefenceOnce() {
        ServerPlayer alice = join("Alice");
        ServerPlayer bob = join("Bob");
        PurifierEntity purifier = placePurifier(alice, new BlockPos(5, 99, 0));
        // Starting takes one of the two cores and tells Bob.
        assertEquals(InteractionResult.CONSUME, startWithCore(alice, purifier));
        assertEquals(1, alice.m_21205_().m_41613_());
        assertEquals("The Purifier has started! Defend it for 10 minutes.", last(bob));
        // After one tick, Bob's boss bar shows the full ten minutes in blue.
        tick(1);
        ServerBossEvent bar = bob.bossBars.iterator().next();
        assertEquals("Purifier - 10:00", bar.m_18861_().getString());
        assertEquals(BossEvent.BossBarColor.BLUE, bar.m_18862_());

        // Bob's messages are cleared so the repeated start can be shown to send nothing.
        bob.received.clear();
        // A core used on a running purifier still returns CONSUME, but it takes no core and sends
        // no message.
        assertEquals(InteractionResult.CONSUME, startWithCore(bob, purifier));
        assertEquals(2, bob.m_21205_().m_41613_());
        assertTrue(bob.received.isEmpty());
    }

    @Test
    void g3InfectedGoForThePurifierAndTheFirstWaveComesAtTick20() {
        ServerPlayer alice = join("Alice");
        PurifierEntity purifier = placePurifier(alice, new BlockPos(5, 99, 0));
        // The test expects the walker at (8, 64, 0) to keep Alice as its target and the one at
        // (20, 64, 20) to take the purifier.
        WalkerEntity byPlayer = walker(8, 64, 0);
        WalkerEntity alone = walker(20, 64, 20);
        startWithCore(alice, purifier);
        tick(19);
        // Through 19 ticks only those two walkers are within 96, so no wave has come yet.
        assertEquals(2, near(WalkerEntity.class, purifier, 96).size());
        tick(1);
        assertEquals(alice, byPlayer.m_5448_());
        assertEquals(purifier, alone.m_5448_());
        List<WalkerEntity> wave = near(WalkerEntity.class, purifier, 96);
        // Removing the two earlier walkers leaves only the wave, which must number 12.
        wave.removeAll(List.of(byPlayer, alone));
        assertEquals(12, wave.size());
        for (WalkerEntity mob : wave) {
            // The distance is horizontal only, Y ignored. Offsets of 20 and 30 give about 36.1,
            // inside the 23 to 41 band.
            double distance = Math.hypot(mob.m_20185_() - purifier.m_20185_(), mob.m_20189_() - purifier.m_20189_());
            assertTrue(distance >= 23 && distance <= 41, "distance " + distance);
            assertEquals(purifier, mob.m_5448_());
        }
    }

    @Test
    void g4OnlyMobsHurtThePurifier() {
        ServerPlayer alice = join("Alice");
        PurifierEntity purifier = placePurifier(alice, new BlockPos(5, 99, 0));
        // This block gives the walker footing at (7.5, 100, 0.5), two blocks from the purifier at
        // (5.5, 100, 0.5).
        level.m_7731_(new BlockPos(7, 99, 0), Blocks.f_50069_.m_49966_(), 3);
        WalkerEntity biter = walker(7.5, 100, 0.5);
        startWithCore(alice, purifier);
        // Damage from a player is refused, and health stays at its full 1000.
        assertFalse(purifier.m_6469_(level.m_269111_().m_269075_(alice), 50));
        assertEquals(1000, purifier.m_21223_());
        tick(20);
        assertTrue(purifier.m_21223_() < 1000, "bitten by the walker next to it");
        // A mob's 1000 damage is accepted and destroys the purifier. Alice gets the loss message
        // and loses the boss bar.
        assertTrue(purifier.m_6469_(level.m_269111_().m_269333_(biter), 1000));
        assertTrue(purifier.m_21224_());
        assertEquals("The Purifier has been destroyed.", last(alice));
        assertTrue(alice.bossBars.isEmpty());
    }

    @Test
    void g5AfterTheDefenceTheWorldIsPurified() {
        ServerPlayer alice = join("Alice");
        HordePlayerData horde = HordeSavedData.get(level).getOrCreate(alice.m_20148_());
        // Alice's horde is switched on so that the end of the defence can be seen to switch it
        // off.
        horde.setHordeActive(true);
        PurifierEntity purifier = placePurifier(alice, new BlockPos(5, 99, 0));
        // At 500, 64, 500 this walker lies far outside any 96 search, so its removal shows the
        // cleanup is not limited to the purifier's surroundings.
        WalkerEntity farAway = walker(500, 64, 500);
        startWithCore(alice, purifier);
        tick(20);
        // Ten seconds before the end, as a world saved then and loaded back would hold it.
        CompoundTag saved = purifier.m_20240_(new CompoundTag());
        // 10:00 is 12000 ticks at 20 per second. With 11990 loaded back, nine ticks leave one
        // tick, shown as 00:01, and the tenth ends the defence.
        saved.m_128405_("ActivationTicks", 11990);
        purifier.m_20258_(saved);
        tick(9);
        // These 12 are the first wave, which arrived at tick 20.
        assertEquals(12, near(WalkerEntity.class, purifier, 96).size());
        assertEquals("Purifier - 00:01", alice.bossBars.iterator().next().m_18861_().getString());
        tick(1);
        assertEquals("The world has been purified. The infected are gone.", last(alice));
        // At the end, walkers near and far are gone, the horde is off, the bar is removed and the
        // level refuses a new walker.
        assertTrue(near(WalkerEntity.class, purifier, 96).isEmpty());
        assertTrue(farAway.m_213877_());
        assertFalse(horde.isHordeActive());
        assertTrue(alice.bossBars.isEmpty());
        assertFalse(level.m_7967_(ModEntityTypes.WALKER.get().m_20615_(level)));

        // A purifier placed after purification keeps both cores and never starts its defence.
        PurifierEntity second = placePurifier(alice, new BlockPos(-20, 99, 0));
        startWithCore(alice, second);
        assertEquals(2, alice.m_21205_().m_41613_());
        assertFalse(second.isDefenseActive());
    }

    @Test
    void h1DeadPlayerWaitsInSpectatorAlsoAfterLoggingIn() {
        ServerPlayer alice = join("Alice");
        kill(alice);
        // The player that m_11236_ returns for the dead Alice is in spectator and has been told to
        // wait.
        ServerPlayer respawned = server.m_6846_().m_11236_(alice, false);
        assertEquals(GameType.SPECTATOR, respawned.f_8941_.m_9290_());
        String waiting = "You are dead. Wait for another player to revive you at a Revival Machine.";
        assertEquals(waiting, last(respawned));

        // After m_11286_ and a fresh join under the same name, and so the same UUID, Alice is
        // again in spectator with the same message.
        server.m_6846_().m_11286_(respawned);
        ServerPlayer again = join("Alice");
        assertEquals(GameType.SPECTATOR, again.f_8941_.m_9290_());
        assertEquals(waiting, last(again));
    }

    @Test
    void h3RevivalMachineListsWaitingPlayersAndRevivesWithSerum() {
        ServerPlayer alice = join("Alice");
        ServerPlayer bob = join("Bob");
        ServerPlayer carol = join("Carol");
        kill(bob);
        kill(carol);
        // Only Carol goes through m_11236_, yet both dead players are listed later, Bob first.
        carol = server.m_6846_().m_11236_(carol, false);
        BlockPos machine = new BlockPos(2, 64, 0);
        level.m_7731_(machine, ModBlocks.REVIVAL_MACHINE.get().m_49966_(), 3);
        alice.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SERUM.get(), 2));
        assertEquals(InteractionResult.CONSUME, useOn(alice, machine, Direction.UP));
        RevivalMachineMenu menu = assertInstanceOf(RevivalMachineMenu.class, alice.f_36096_);
        // The head carries Bob's UUID under ReviveId, which is what ties a selection to a player.
        ItemStack head = menu.m_38853_(1).m_7993_();
        assertEquals(Items.f_42680_, head.m_41720_());
        assertEquals("Bob", head.m_41786_().getString());
        assertEquals(bob.m_20148_(), head.m_41783_().m_128342_("ReviveId"));

        // 7 + 27 is the first hotbar slot, after the machine's slots and 27 inventory slots. It
        // holds the two serums.
        menu.m_7648_(alice, 7 + 27);
        // Button 0 selects the first head and button 100 revives. Both must be accepted.
        assertTrue(menu.m_6366_(alice, 0));
        assertTrue(menu.m_6366_(alice, 100));
        ServerPlayer revived = server.m_6846_().m_11259_(bob.m_20148_());
        // The revived Bob is a new player object in survival. He stands on top of the machine at
        // its centre, with full health and 20 from m_36324_().m_38702_().
        assertNotSame(bob, revived);
        assertEquals(GameType.SURVIVAL, revived.f_8941_.m_9290_());
        assertEquals(new Vec3(2.5, 65, 0.5), revived.m_20182_());
        assertEquals(revived.m_21233_(), revived.m_21223_());
        assertEquals(20, revived.m_36324_().m_38702_());
        assertEquals("Bob has been revived.", last(alice));
        // One serum is spent, Carol moves up to slot 1 and slot 2 is empty.
        assertEquals(1, menu.m_38853_(0).m_7993_().m_41613_());
        assertEquals("Carol", menu.m_38853_(1).m_7993_().m_41786_().getString());
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());

        // Breaking the machine with its true flag must drop the one remaining serum inside the box
        // around it.
        level.m_46953_(machine, true, alice);
        assertTrue(level.m_6443_(ItemEntity.class, new AABB(0, 62, -2, 5, 67, 3), d -> d.m_32055_().m_150930_(ModItems.SERUM.get())).size() == 1);
    }

    @Test
    void h4MedicalFacilityMakesSerumAndBottlesIt() throws Exception {
        ServerPlayer dora = join("Dora");
        BlockPos pos = new BlockPos(2, 64, 0);
        level.m_7731_(pos, ModBlocks.MEDICAL_FACILITY.get().m_49966_(), 3);
        // Four of the source go in hand, four fuel in slot 1 and one Items.f_42590_ in slot 2.
        // Hotbar slots 0 to 2 are then moved into the facility.
        dora.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42583_, 4));
        dora.m_150109_().m_6836_(1, new ItemStack(Items.f_42413_, 4));
        dora.m_150109_().m_6836_(2, new ItemStack(Items.f_42590_));
        assertEquals(InteractionResult.CONSUME, useOn(dora, pos, Direction.NORTH));
        MedicalFacilityMenu menu = assertInstanceOf(MedicalFacilityMenu.class, dora.f_36096_);
        // 4 + 27 + hotbar skips the facility's 4 slots and 27 inventory slots, giving 31, 32 and
        // 33.
        for (int hotbar = 0; hotbar < 3; hotbar++) {
            menu.m_7648_(dora, 4 + 27 + hotbar);
        }

        FixedRolls.install(level, Level.class, "f_46441_", 0.5F); // every run is one of the three in four that yield serum
        // A run takes 1600 ticks: at 1599 there is no serum yet and progress reads 1599.
        tick(1599);
        assertEquals(0, menu.getSerumAmount());
        assertEquals(1599, menu.getProcessProgress());
        // Tick 1600 yields 250 serum and uses one source and one fuel.
        tick(1);
        assertEquals(250, menu.getSerumAmount());
        assertEquals(3, menu.m_38853_(0).m_7993_().m_41613_());
        assertEquals(3, menu.m_38853_(1).m_7993_().m_41613_());

        // Three more runs reach 4 × 250 = 1000. By the end, that has been bottled: the amount is
        // back to 0, the slot 2 item is used up and slot 3 holds serum.
        tick(3 * 1600);
        assertEquals(0, menu.getSerumAmount());
        assertTrue(menu.m_38853_(2).m_7993_().m_41619_());
        assertEquals(ModItems.SERUM.get(), menu.m_38853_(3).m_7993_().m_41720_());
    }

    @Test
    void h5ContaminatedPlayerDrawsAWalkerAtNightOnly() {
        ServerPlayer eve = join("Eve");
        // Contamination is given for 2000 ticks at level 0.
        eve.m_7292_(new MobEffectInstance(ModEffects.CONTAMINATION.get(), 2000, 0));
        // At day time 1000, forty ticks bring no walker within 40.
        level.m_6106_().dayTime = 1000;
        tick(40);
        assertTrue(near(WalkerEntity.class, eve, 40).isEmpty());
        // At day time 14000, forty ticks bring exactly one walker, which must target Eve.
        level.m_6106_().dayTime = 14000;
        tick(40);
        List<WalkerEntity> walkers = near(WalkerEntity.class, eve, 40);
        assertEquals(1, walkers.size());
        double distance = Math.hypot(walkers.get(0).m_20185_() - eve.m_20185_(), walkers.get(0).m_20189_() - eve.m_20189_());
        // 15 to 30 blocks out; the spawner's cast moves a negative coordinate up to 1.5 blocks nearer
        // a side (its comment says so), so the floor is 15 - 1.5 * sqrt(2).
        assertTrue(distance >= 12.8 && distance <= 31, "distance " + distance);
        assertEquals(eve, walkers.get(0).m_5448_());
    }
}
