package net.brivibex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.augment.BeeMissileEntity;
import net.brivibex.entity.augment.KingBeeEntity;
import net.brivibex.entity.infected.regurgitator.VomitProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** C7-C13: augments given by the admin command act when the host hits, kills, breaks blocks and ticks. */
class AugmentEffectsTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    /**
     * Counts joined players across all tests in one run and is never reset, so every area stays
     * distinct.
     */
    private static int areas;
    /** The amount each entity was last attacked with, as LivingAttackEvent carried it (before any augment). */
    private static final Map<Entity, Float> raw = new HashMap<>();

    @BeforeAll
    static void start() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        server = new MinecraftServer(Files.createTempDirectory("brivibex-world").toFile());
        server.m_7038_();
        // Natural spawns are not what these tests look at.
        server.m_129783_().m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, server);
        level = server.m_129783_();
        // LOWEST priority and no cancelled events: an attack cancelled earlier leaves no entry,
        // and hit() then throws on the missing value.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingAttackEvent.class,
                e -> raw.put(e.getEntity(), e.getAmount()));
    }

    /** A player who joins in an area of their own and is given the augments by the console's admin command. */
    private static ServerPlayer join(String name, String... augments) {
        // The UUID comes from the name, so the same name always gives the same player id.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.m_6846_().m_11261_(player);
        // Areas lie 200 blocks apart along x, so bees, explosions and placed blocks for one player
        // do not reach another.
        int x = 200 * ++areas;
        // Stands on the top motion-blocking block at z 0.5, the middle of the block.
        player.m_8999_(level, x + 0.5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, 0), 0.5, 0.0F, 0.0F);
        // Three ticks settle the join before any augment is added.
        tick(3);
        for (String id : augments) add(name, id);
        return player;
    }

    private static void add(String name, String id) {
        server.m_129892_().m_230957_(server.m_129893_(), "augment admin add " + name + " brivibex:" + id);
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) server.m_5705_(() -> true);
    }

    private static void eq(double expected, double actual) {
        assertEquals(expected, actual, 1e-4);
    }

    /** A mob without AI standing dx blocks east of the player, with no armor so hits land as dealt. */
    private static <T extends Mob> T mob(EntityType<T> type, ServerPlayer near, double dx) {
        T mob = type.m_20615_(level);
        mob.m_21557_(true);
        mob.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        mob.m_7678_(near.m_20185_() + dx, near.m_20186_(), near.m_20189_(), 0.0F, 0.0F);
        level.m_7967_(mob);
        return mob;
    }

    /** Fixes what an entity's random rolls (floats are the values in turn; ints scale them to the bound). */
    private static void dice(Entity entity, float... rolls) throws Exception {
        FixedRolls.install(entity, Entity.class, "f_19796_", rolls);
    }

    /** Health lost to one hit, over the amount the hit was dealt with. */
    private static float hit(Runnable blow, LivingEntity victim) {
        float before = victim.m_21223_();
        // Cleared so that a value from an earlier hit is never reused; a blow that raises no
        // attack event leaves null here and the division throws.
        raw.remove(victim);
        blow.run();
        // A result of 1.0 means the hit landed exactly as dealt.
        return (before - victim.m_21223_()) / raw.get(victim);
    }

    /** A vomit projectile shot by the shooter from 1.2 blocks west of the target, flying into it. */
    private static void spit(LivingEntity shooter, LivingEntity target) {
        VomitProjectile vomit = new VomitProjectile(level, shooter);
        vomit.m_6034_(target.m_20185_() - 1.2, target.m_20186_() + 0.5, target.m_20189_());
        vomit.m_6686_(1, 0, 0, 0.5F, 0.0F);
        level.m_7967_(vomit);
        // Two ticks at 0.5 a tick carry it across the gap to the target.
        tick(2);
    }

    @Test
    void statAugmentsAddOneModifierPerStackThatTheHostReads() {
        ServerPlayer p = join("Stats", "second_wind", "second_wind", "quick_step", "melee_power", "light_armor",
                "rapid_strikes", "rooted_stance", "good_fortune", "strong_swimmer", "high_step", "lightweight", "heavy_hitter");
        eq(28.0, p.m_21233_());
        eq(20.0, p.m_21223_());
        add("Stats", "glass_cannon");
        // 28 × 0.3 = 8.4.
        eq(8.4, p.m_21223_());
        Attribute[] attributes = {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22281_, Attributes.f_22284_,
                Attributes.f_22283_, Attributes.f_22278_, Attributes.f_22286_, ForgeMod.SWIM_SPEED.get(),
                ForgeMod.STEP_HEIGHT_ADDITION.get(), ForgeMod.ENTITY_GRAVITY.get()};
        double[] values = {8.4, 0.108, 1.6, 1.0, 4.4, 0.1, 1.0, 1.15, 0.25, 0.072};
        // values[i] is the expected total of attributes[i]; both arrays must keep the same length
        // and order.
        for (int i = 0; i < values.length; i++) eq(values[i], p.m_21133_(attributes[i]));
        // One tick walking forward on the ground moves by the speed attribute; one tick falling gains the gravity.
        double z = p.m_20189_();
        p.f_20902_ = 1.0F;
        tick(1);
        // Forward input is scaled by 0.98 before the move: 0.108 × 0.98 ≈ 0.1058 blocks.
        eq(0.108 * 0.98, p.m_20189_() - z);
        p.m_8999_(level, p.m_20185_(), p.m_20186_() + 5, p.m_20189_(), 0.0F, 0.0F);
        // Zeroed so that the next tick's velocity is gravity alone after air drag of x0.98.
        p.m_20334_(0, 0, 0);
        tick(1);
        eq(-0.072 * 0.98, p.m_20184_().f_82480_);
    }

    @Test
    void damageMultipliersScaleThePlayersRealHits() throws Exception {
        ServerPlayer p = join("Striker", "critical_chance", "critical_chance", "critical_damage", "critical_damage",
                "executioner", "ambusher", "retaliation", "glass_cannon", "sting_like_a_bee", "projectile_mastery", "projectile_mastery");
        Mob a = mob(ModEntityTypes.WALKER.get(), p, 1.5), b = mob(ModEntityTypes.WALKER.get(), p, -1.5);
        Mob big = mob(ModEntityTypes.WARRIOR.get(), p, 8);
        tick(20);
        // A roll of 0.0 makes the crit succeed; the 0.99 below makes it miss.
        dice(p, 0.0F);
        // A crit (x2.3 with two critical_damage) on a target at full health (ambusher x2), glass_cannon x1.7.
        eq(2.3 * 2 * 1.7, hit(() -> p.m_5706_(a), a));
        assertTrue(level.sent.stream().anyMatch(s -> s instanceof ServerLevel.ParticlesSent sent
                && sent.particle() == ParticleTypes.f_123797_ && sent.count() == 12));
        // Eleven ticks outlast the victim's 10-tick hurt immunity, so the next hit is not cut by
        // it.
        tick(11);
        dice(p, 0.99F);
        // a is off full health and the crit missed, so only glass_cannon's 1.7 remains.
        eq(1.7, hit(() -> p.m_5706_(a), a));
        tick(11);
        // At 4 health the hit gains x1.5: 1.5 × 1.7 = 2.55.
        a.m_21153_(4.0F);
        eq(1.5 * 1.7, hit(() -> p.m_5706_(a), a));
        // Retaliation against the walker that hit the player last; sting_like_a_bee while in the air.
        b.m_7327_(p);
        tick(11);
        // Set to 10 so that b is off full health and ambusher does not apply.
        b.m_21153_(10.0F);
        eq(1.5 * 1.7, hit(() -> p.m_5706_(b), b));
        tick(11);
        // The jump, then one tick to leave the ground.
        p.m_6135_();
        tick(1);
        assertFalse(p.m_20096_());
        eq(1.5 * 1.5 * 1.7, hit(() -> p.m_5706_(b), b));
        // Landed again, the player's own projectile: projectile_mastery x1.3, on a full-health target x2.
        tick(12);
        // 1.3 × 2 × 1.7 = 4.42.
        eq(1.3 * 2 * 1.7, hit(() -> spit(p, big), big));
    }

    @Test
    void bareHandedHitsHealFeedIgniteAndBreakArmor() {
        ServerPlayer p = join("Angel", "melee_lifesteal", "blood_angel", "salamander", "armor_piercing");
        Mob a = mob(ModEntityTypes.WALKER.get(), p, 1.5), b = mob(ModEntityTypes.WALKER.get(), p, -1.5);
        tick(20);
        p.m_21153_(10.0F);
        // Food 10 leaves room to see blood_angel's +1.
        p.m_36324_().m_38705_(10);
        // Bare hand: blood_angel's x3 attack damage; heal 3 x (0.15 + 0.30) x 2, food +1 of 1.5, the walker burns.
        p.m_5706_(a);
        eq(13.0, a.m_21223_());
        // 10 + 3 × 0.45 × 2 = 12.7.
        eq(12.7, p.m_21223_());
        assertEquals(11, p.m_36324_().m_38702_());
        assertEquals(80, a.m_20240_(new CompoundTag()).m_128451_("Fire"));
        assertEquals(1, a.getPersistentData().m_128451_("brivibex:armor_breaker_stacks"));
        a.m_21051_(Attributes.f_22284_).m_22100_(10.0);
        // 10 × 0.95 = 9.5 with the single armor breaker stack.
        eq(9.5, a.m_21133_(Attributes.f_22284_));
        // With a tool in hand the bare-hand bonus goes at the next 5-tick update: heal 1 x 0.45 only.
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // Eleven ticks pass at least one 5-tick update and the hurt immunity.
        tick(11);
        p.m_5706_(b);
        eq(15.0, b.m_21223_());
        // 12.7 + 1 × 0.45 = 13.15.
        eq(13.15, p.m_21223_());
        assertEquals(11, p.m_36324_().m_38702_());
        assertEquals(0, b.m_20240_(new CompoundTag()).m_128451_("Fire"));
    }

    @Test
    void reductionsCutWhatThePlayerTakes() throws Exception {
        ServerPlayer p = join("Tank", "blast_padding", "projectile_ward", "projectile_ward", "critical_guard", "soft_landing",
                "soft_landing", "float_like_a_butterfly", "sting_like_a_bee", "tempered_body", "tempered_body",
                "tempered_body", "tempered_body");
        Mob walker = mob(ModEntityTypes.WALKER.get(), p, 1.5);
        // Food 17 is below the 18 that vanilla needs to regenerate, so no heal skews hit().
        p.m_36324_().m_38705_(17);
        // A roll of 0.99 keeps critical_guard from acting on the first two hits.
        dice(p, 0.99F);
        // Each after tempered_body's x0.84: an explosion x0.75, a projectile x0.8, a guarded hit x0.85.
        eq(0.75 * 0.84, hit(() -> level.m_254849_(null, p.m_20185_() + 2, p.m_20186_(), p.m_20189_(), 2.0F,
                Level.ExplosionInteraction.NONE), p));
        tick(11);
        eq(0.8 * 0.84, hit(() -> spit(walker, p), p));
        tick(11);
        // A roll of 0.0 makes critical_guard act.
        dice(p, 0.0F);
        eq(0.85 * 0.84, hit(() -> walker.m_7327_(p), p));
        // A fall: soft_landing x0.7 and the butterfly_bee set x0.5, and no hurt stagger after.
        dice(p, 0.99F);
        // Thirteen blocks up; the player has up to 40 ticks to land.
        p.m_8999_(level, p.m_20185_(), p.m_20186_() + 13, p.m_20189_(), 0.0F, 0.0F);
        eq(0.7 * 0.5 * 0.84, hit(() -> {
            for (int i = 0; i < 40 && !p.m_20096_(); i++) tick(1);
        }, p));
        assertEquals(0, p.f_20916_);
    }

    @Test
    void crisisSurgeFiresOnceWhenAHitDropsHealthToAQuarter() {
        ServerPlayer p = join("Crisis", "crisis_surge");
        Mob walker = mob(ModEntityTypes.WALKER.get(), p, 1.5);
        // The second pass stops right after the hit, to check below that nothing fired.
        for (int i = 0; i < 2; i++) {
            // 8 of 20 health; the walker's hit must bring it to 5, a quarter, or less.
            p.m_21153_(8.0F);
            // Cleared so that the message check reads only this hit's messages.
            p.received.clear();
            walker.m_7327_(p);
            assertTrue(p.m_21223_() <= 5.0F);
            if (i == 1) break;
            eq(20.0, p.m_6103_());
            eq(0.3, p.m_21133_(Attributes.f_22279_));
            assertEquals("Crisis Surge triggered!", p.received.get(0).getString());
            // 101 ticks outlast the speed boost, so speed is back at 0.1.
            tick(101);
            eq(0.1, p.m_21133_(Attributes.f_22279_));
            assertFalse(p.m_21023_(MobEffects.f_19617_));
        }
        // The hour-long cooldown: the second drop below a quarter gives nothing.
        eq(0.0, p.m_6103_());
        assertTrue(p.received.isEmpty());
    }

    @Test
    void aMealIsDoubledKeptAndPaidInBoostedExperience() throws Exception {
        ServerPlayer p = join("Gourmet", "hearty_meals", "hunger_immunity", "hunger_healing", "food_preservation",
                "experience_boost", "experience_boost", "experience_boost", "experience_boost");
        p.m_36324_().m_38705_(10);
        p.m_36324_().m_38717_(0.0F);
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42406_, 3));
        // With a roll of 0.0 the bread is not used up, so the stack stays at 3.
        dice(p, 0.0F);
        p.m_6672_(InteractionHand.MAIN_HAND);
        // Thirty-two ticks are bread's eating time.
        tick(32);
        // Bread (5 food, 6 saturation) counts double; the gourmet set pays 10 + 12 XP, +20% from experience_boost.
        assertEquals(20, p.m_36324_().m_38702_());
        eq(12.0, p.m_36324_().m_38722_());
        assertEquals(3, p.m_21205_().m_41613_());
        // (10 + 12) × 1.2 = 26.4, which counts as 26 points.
        assertEquals(26, p.f_36079_);
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, 0)));
    }

    @Test
    void tickingFoodHealsAndBurnsAtTheAugmentsRates() {
        ServerPlayer h = join("Hungry", "hunger_healing", "recovery", "recovery");
        ServerPlayer s = join("Slow", "slow_metabolism"), b = join("Blood", "blood_angel", "hunger_healing");
        h.m_21153_(10.0F);
        h.m_36324_().m_38705_(10);
        h.m_36324_().m_38717_(0.0F);
        // After 39 ticks there is no heal yet; it comes on the 40th.
        tick(39);
        eq(10.0, h.m_21223_());
        tick(1);
        // 40 ticks hurt with no saturation: heal 1 (x1.2 from recovery) for 1 food.
        eq(11.2, h.m_21223_());
        assertEquals(9, h.m_36324_().m_38702_());
        // Slow metabolism: only every second food point burnt by exhaustion is lost.
        s.m_36324_().m_38717_(0.0F);
        for (int i = 0; i < 2; i++) {
            // With saturation at 0, 4.5 exhaustion burns exactly one food point.
            s.m_36324_().m_150378_(4.5F);
            tick(1);
            // The first burn is kept (20) and the second is lost (19).
            assertEquals(20 - i, s.m_36324_().m_38702_());
        }
        // Blood angel: a jump's 0.05 exhaustion counts double.
        b.m_6862_(true);
        tick(1);
        eq(0.1, b.m_36324_().m_150380_());
        // A hunger heal's food cost, paid in a tick with such a jump, stays paid.
        b.m_6862_(false);
        b.m_21153_(10.0F);
        b.m_36324_().m_38705_(10);
        b.m_36324_().m_38717_(0.0F);
        tick(39);
        b.m_6862_(true);
        // The jump falls on the heal's own tick, the 40th.
        tick(1);
        eq(11.0, b.m_21223_());
        assertEquals(9, b.m_36324_().m_38702_());
    }

    @Test
    void underwaterAquaticAdaptationSavesAirSeesAndMines() throws Exception {
        ServerPlayer p = join("Diver", "aquatic_adaptation");
        BlockPos feet = p.m_20183_();
        // Water from the feet up four blocks, covering the eyes.
        for (int y = 0; y < 4; y++) level.m_7731_(feet.m_6630_(y), Blocks.f_49990_.m_49966_(), 3);
        dice(p, 0.0F, 0.25F, 0.5F, 0.75F);
        tick(40);
        assertEquals(290, p.m_20146_());
        assertTrue(p.m_21023_(MobEffects.f_19611_));
        eq(1.0, p.getDigSpeed(Blocks.f_50069_.m_49966_(), feet.m_7495_()));
    }

    @Test
    void ironHandAndTrainingSpeedUpDigging() {
        ServerPlayer p = join("Digger", "iron_hand", "efficient_tools", "mining_training", "mining_training",
                "mining_training", "mining_training");
        // The block under the feet; (6 + 2) × 1.4 = 11.2 on both stone and dirt.
        BlockPos pos = p.m_20183_().m_7495_();
        // Bare hand on stone or dirt: the iron tool's 6, Efficiency I from efficient_tools (+2), x1.4 mining_training.
        eq(8 * 1.4, p.getDigSpeed(Blocks.f_50069_.m_49966_(), pos));
        eq(8 * 1.4, p.getDigSpeed(Blocks.f_50493_.m_49966_(), pos));
        // A pickaxe with Efficiency II (6 + 5) counts as Efficiency III (6 + 10); on dirt it does not fit.
        ItemStack pickaxe = new ItemStack(Items.f_42385_);
        pickaxe.m_41663_(Enchantments.f_44984_, 2);
        p.m_8061_(EquipmentSlot.MAINHAND, pickaxe);
        // (6 + 10) × 1.4 = 22.4; on dirt the pickaxe gives only the hand's 1 × 1.4.
        eq(16 * 1.4, p.getDigSpeed(Blocks.f_50069_.m_49966_(), pos));
        eq(1.4, p.getDigSpeed(Blocks.f_50493_.m_49966_(), pos));
    }

    @Test
    void ironHandBreaksWithAVirtualPickaxeThatHasGoodFortune() {
        ServerPlayer p = join("Miner", "iron_hand", "efficient_tools", "good_fortune", "good_fortune", "good_fortune");
        ServerPlayer plain = join("Plain");
        List<ItemStack> tools = new ArrayList<>();
        // Cancelled events are skipped, so each miner adds exactly one entry; the listener stays
        // on the bus for the later tests.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, BlockEvent.BreakEvent.class,
                e -> tools.add(e.getPlayer().m_21205_().m_41777_()));
        List<Integer> coal = new ArrayList<>();
        for (ServerPlayer miner : List.of(p, plain)) {
            // Two blocks above the feet, in reach without moving.
            BlockPos ore = miner.m_20183_().m_6630_(2);
            level.m_7731_(ore, Blocks.f_49997_.m_49966_(), 3);
            miner.f_8941_.m_9280_(ore);
            assertTrue(level.m_8055_(ore).m_60795_());
            // Counts the coal items within 4 blocks of the miner.
            coal.add(level.m_6443_(ItemEntity.class, miner.m_20191_().m_82400_(4), e -> e.m_32055_().m_150930_(Items.f_42413_))
                    .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum());
        }
        // The bare-handed break was cancelled (unseen here) and redone with an iron pickaxe with Efficiency I
        // and Fortune III, then the hand emptied; the plain player's bare hand got nothing from coal ore.
        assertEquals(2, tools.size());
        assertEquals(Items.f_42385_, tools.get(0).m_41720_());
        assertEquals(1, EnchantmentHelper.m_44843_(Enchantments.f_44984_, tools.get(0)));
        assertEquals(3, EnchantmentHelper.m_44843_(Enchantments.f_44987_, tools.get(0)));
        assertTrue(tools.get(1).m_41619_() && p.m_21205_().m_41619_());
        assertTrue(coal.get(0) >= 1);
        assertEquals(0, coal.get(1));
    }

    @Test
    void salamanderStandsOnLavaAndSureFootingCrossesRoughGround() {
        ServerPlayer l = join("Salamander", "salamander");
        BlockPos below = l.m_20183_().m_7495_();
        for (int y = 0; y < 3; y++) level.m_7731_(below.m_6625_(y), Blocks.f_49991_.m_49966_(), 3);
        tick(40);
        eq(20.0, l.m_21223_());
        // The lava top plus 0.01: the player rests on the lava and does not sink into it.
        eq(below.m_123342_() + 1.01, l.m_20186_());
        assertEquals(0, l.m_20240_(new CompoundTag()).m_128451_("Fire"));
        // Through berry bushes, then up vines: with sure_footing unhurt, further and faster.
        ServerPlayer s = join("Sure", "sure_footing"), n = join("Unsure");
        for (ServerPlayer p : List.of(s, n)) {
            // Food 17 is below vanilla's regeneration at 18, so bush damage is not healed back.
            p.m_36324_().m_38705_(17);
            BlockPos feet = p.m_20183_();
            // Berry bushes along z from 1 to 5 ahead of the feet.
            for (int z = 1; z < 6; z++) level.m_7731_(feet.m_7918_(0, 0, z), Blocks.f_50685_.m_49966_(), 3);
            // An 8-high vine column 3 blocks east, used after the move below.
            for (int y = 0; y < 8; y++) level.m_7731_(feet.m_7918_(3, y, 0), Blocks.f_50191_.m_49966_(), 3);
        }
        for (int i = 0; i < 20; i++) {
            s.f_20902_ = n.f_20902_ = 1.0F;
            tick(1);
        }
        eq(20.0, s.m_21223_());
        assertTrue(n.m_21223_() < 20.0F);
        assertTrue(s.m_20189_() > n.m_20189_() + 1, s.m_20189_() + " vs " + n.m_20189_());
        for (ServerPlayer p : List.of(s, n)) {
            // Moves 3 east onto the vines with z back at 0.5, standing still.
            p.m_8999_(level, p.m_20185_() + 3, p.m_20186_(), 0.5, 0.0F, 0.0F);
            p.f_20902_ = 0.0F;
            p.m_20334_(0, 0, 0);
            p.m_6862_(true);
        }
        double y = s.m_20186_();
        tick(10);
        assertTrue(s.m_20186_() - y > (n.m_20186_() - y) * 1.5, s.m_20186_() + " vs " + n.m_20186_());
        // Let go on the vines: the climb stops instead of speeding up.
        s.m_6862_(false);
        double held = s.m_20186_();
        tick(10);
        assertTrue(s.m_20186_() - held < 1.0, held + " to " + s.m_20186_());
        // Through cobwebs: the web's slowdown is undone on the stuck multiplier that the next move reads.
        for (ServerPlayer p : List.of(s, n)) {
            // A further 3 east at the starting height y, on a fresh strip.
            p.m_8999_(level, p.m_20185_() + 3, y, 0.5, 0.0F, 0.0F);
            p.m_6862_(false);
            // Eight cobwebs along z starting at the feet.
            for (int z = 0; z < 8; z++) level.m_7731_(p.m_20183_().m_7918_(0, 0, z), Blocks.f_50033_.m_49966_(), 3);
        }
        for (int i = 0; i < 20; i++) {
            s.f_20902_ = n.f_20902_ = 1.0F;
            tick(1);
        }
        // Distances are measured from the starting z of 0.5.
        assertTrue(s.m_20189_() - 0.5 > (n.m_20189_() - 0.5) * 2, s.m_20189_() + " vs " + n.m_20189_());
        // Through lava: about twice the usual top speed, not a speed that keeps growing.
        for (ServerPlayer p : List.of(s, n)) {
            p.m_8999_(level, p.m_20185_() + 3, y, 0.5, 0.0F, 0.0F);
            // A 24-block lava strip along z from the feet.
            for (int z = 0; z < 24; z++) level.m_7731_(p.m_20183_().m_7918_(0, 0, z), Blocks.f_49991_.m_49966_(), 3);
        }
        double sure = 0.0, unsure = 0.0;
        for (int i = 0; i < 20; i++) {
            // The second ten ticks, at top speed.
            if (i == 10) {
                sure = s.m_20189_();
                unsure = n.m_20189_();
            }
            s.f_20902_ = n.f_20902_ = 1.0F;
            tick(1);
        }
        sure = s.m_20189_() - sure;
        unsure = n.m_20189_() - unsure;
        // Between 1.5 and 3 times the unsure player's distance: faster, but bounded.
        assertTrue(sure > unsure * 1.5 && sure < unsure * 3, sure + " vs " + unsure);
    }

    @Test
    void juggernautScopesAndOutOfCombatSpeedToggleAttributes() {
        ServerPlayer p = join("Juggernaut", "juggernaut", "out_of_combat_speed", "scope", "advanced_scope", "premium_scope");
        eq(8.0, p.m_21133_(Attributes.f_22284_));
        eq(36.0, p.m_21233_());
        eq(10.5, p.m_21133_(ForgeMod.BLOCK_REACH.get()));
        eq(9.0, p.m_21133_(ForgeMod.ENTITY_REACH.get()));
        eq(0.1, p.m_21133_(Attributes.f_22279_));
        // 250 idle ticks, enough to count as out of combat.
        tick(250);
        eq(0.2, p.m_21133_(Attributes.f_22279_));
        // Sprinting next to an infected pushes it away; its hit puts the player back in combat.
        Mob walker = mob(ModEntityTypes.WALKER.get(), p, 2.0);
        walker.m_21557_(false);
        double x = walker.m_20185_();
        p.m_6858_(true);
        tick(5);
        // Pushed more than half a block east, away from the player.
        assertTrue(walker.m_20185_() > x + 0.5, walker.m_20185_() - x + "");
        walker.m_7327_(p);
        eq(0.1, p.m_21133_(Attributes.f_22279_));
    }

    @Test
    void beeMissilesAndTheKingBeeStrikeInfectedOnceInCombat() {
        ServerPlayer p = join("Beekeeper", "bee_missiles", "king_bee");
        Mob warrior = mob(ModEntityTypes.WARRIOR.get(), p, 1.5), walker = mob(ModEntityTypes.WALKER.get(), p, -5);
        tick(20);
        p.m_5706_(warrior);
        // Health after the punch, so that only the bees' damage is counted after it.
        float punched = warrior.m_21223_();
        // Entering combat launches two missiles at once; the next 5-tick update calls the king bee.
        List<BeeMissileEntity> missiles = level.m_6443_(BeeMissileEntity.class, p.m_20191_().m_82400_(3), e -> true);
        assertEquals(2, missiles.size());
        assertTrue(level.sent.stream().anyMatch(x -> x instanceof Level.SoundSent sent && sent.sound() == SoundEvents.f_11691_));
        tick(5);
        List<KingBeeEntity> king = level.m_6443_(KingBeeEntity.class, p.m_20191_().m_82400_(12), e -> true);
        assertEquals(1, king.size());
        // The king bee appears more than 7 blocks above the player.
        assertTrue(king.get(0).m_20186_() > p.m_20186_() + 7);
        tick(80);
        // Each missile took one target (20 damage each), the king bee dived on the warrior (40).
        assertFalse(walker.m_6084_());
        // 60 = one missile's 20 plus the dive's 40.
        eq(punched - 60.0, warrior.m_21223_());
        assertTrue(missiles.stream().allMatch(Entity::m_213877_) && king.get(0).m_213877_());
        assertTrue(level.sent.stream().anyMatch(x -> x instanceof ServerLevel.ParticlesSent sent && sent.particle() == ParticleTypes.f_123812_));
    }

    @Test
    void scavengerCopiesOneDropOfAnInfectedKill() throws Exception {
        ServerPlayer p = join("Scavenger", "scavenger");
        Mob warrior = mob(ModEntityTypes.WARRIOR.get(), p, 1.5);
        tick(20);
        // Both rolls at 0.0; which drops fall and which one is copied follow from them.
        dice(warrior, 0.0F);
        dice(p, 0.0F);
        // At 1 health the punch kills.
        warrior.m_21153_(1.0F);
        p.m_5706_(warrior);
        // Its two hoes (the first one copied), rotten flesh and a bone.
        List<ItemEntity> drops = level.m_6443_(ItemEntity.class, warrior.m_20191_().m_82400_(2), e -> true);
        // 5 = two hoes, the copy, the rotten flesh and the bone.
        assertEquals(5, drops.size());
        assertEquals(3, drops.stream().filter(e -> e.m_32055_().m_150930_(Items.f_42387_)).count());
    }
}
