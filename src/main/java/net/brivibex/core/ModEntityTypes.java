/*
 * Declares every entity type of the mod in one deferred register. Each type is created by a
 * supplier that runs only when the entity-type registry fires, so the RegistryObject fields are
 * usable only after that. Each entry pairs a registry path with its class constructor, a
 * MobCategory and three numeric builder settings. It ends with a string id rebuilt from the same
 * path. Infected creatures use MONSTER, while projectiles, the bee entries and the purifier use
 * MISC. Calling register once with the mod bus brings the whole set into being.
 */
package net.brivibex.core;

import net.brivibex.entity.augment.BeeMissileEntity;
import net.brivibex.entity.augment.KingBeeEntity;
import net.brivibex.entity.infected.crawler.CrawlerEntity;
import net.brivibex.entity.infected.dried.DriedEntity;
import net.brivibex.entity.infected.exploder.ExploderEntity;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleEntity;
import net.brivibex.entity.infected.motherbarnacle.TorpedoKidEntity;
import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.brivibex.entity.infected.regurgitator.VomitProjectile;
import net.brivibex.entity.infected.runner.RunnerEntity;
import net.brivibex.entity.infected.sculk.SculkInfectedEntity;
import net.brivibex.entity.infected.tracker.TrackerEntity;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.entity.infected.weaver.WeaverWebProjectile;
import net.brivibex.entity.machine.PurifierEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntityTypes {
    private ModEntityTypes() {
    }

    /**
     * The brivibex namespace combines with each path below, so WALKER's id is brivibex:walker.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "brivibex");

    /**
     * The explicit <WalkerEntity> type argument types the builder so the supplier yields
     * EntityType<WalkerEntity> matching the field, and each entry repeats the pattern. The string
     * passed last is rebuilt from the same path as the registry name, so a rename has to change
     * both.
     */
    public static final RegistryObject<EntityType<WalkerEntity>> WALKER = ENTITY_TYPES.register("walker",
            () -> EntityType.Builder.<WalkerEntity>m_20704_(WalkerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "walker").toString()));

    /**
     * Same numbers as WALKER, so the two differ only by class.
     */
    public static final RegistryObject<EntityType<RunnerEntity>> RUNNER = ENTITY_TYPES.register("runner",
            () -> EntityType.Builder.<RunnerEntity>m_20704_(RunnerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "runner").toString()));

    /**
     * Shares WALKER's first pair but passes 2 instead of 3 to m_20717_.
     */
    public static final RegistryObject<EntityType<TrackerEntity>> TRACKER = ENTITY_TYPES.register("tracker",
            () -> EntityType.Builder.<TrackerEntity>m_20704_(TrackerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_(new ResourceLocation("brivibex", "tracker").toString()));

    /**
     * Slightly larger pair than the walker group: 0.7 and 2.05 against 0.6 and 1.95.
     */
    public static final RegistryObject<EntityType<SculkInfectedEntity>> SCULK_INFECTED = ENTITY_TYPES.register("sculk_infected",
            () -> EntityType.Builder.<SculkInfectedEntity>m_20704_(SculkInfectedEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.05F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "sculk_infected").toString()));

    /**
     * Identical settings to WALKER and RUNNER.
     */
    public static final RegistryObject<EntityType<DriedEntity>> DRIED = ENTITY_TYPES.register("dried",
            () -> EntityType.Builder.<DriedEntity>m_20704_(DriedEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "dried").toString()));

    /**
     * The only entry with a second value under 0.5, and like TRACKER it passes 2 to m_20717_.
     */
    public static final RegistryObject<EntityType<CrawlerEntity>> CRAWLER = ENTITY_TYPES.register("crawler",
            () -> EntityType.Builder.<CrawlerEntity>m_20704_(CrawlerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.8F, 0.45F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_(new ResourceLocation("brivibex", "crawler").toString()));

    /**
     * Holds the largest second value among the MONSTER entries, 2.9.
     */
    public static final RegistryObject<EntityType<WarriorEntity>> WARRIOR = ENTITY_TYPES.register("warrior",
            () -> EntityType.Builder.<WarriorEntity>m_20704_(WarriorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.9F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "warrior").toString()));

    /**
     * An equal pair of 0.5, still MONSTER with the common 64 and 3.
     */
    public static final RegistryObject<EntityType<FlyerEntity>> FLYER = ENTITY_TYPES.register("flyer",
            () -> EntityType.Builder.<FlyerEntity>m_20704_(FlyerEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.5F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "flyer").toString()));

    /**
     * 1.15 is the second-widest first value among MONSTER entries, after MOTHER_BARNACLE.
     */
    public static final RegistryObject<EntityType<ExploderEntity>> EXPLODER = ENTITY_TYPES.register("exploder",
            () -> EntityType.Builder.<ExploderEntity>m_20704_(ExploderEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.15F, 1.9F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "exploder").toString()));

    /**
     * Paired with WEAVER_WEB below: the creature is MONSTER while its projectile is MISC.
     */
    public static final RegistryObject<EntityType<WeaverEntity>> WEAVER = ENTITY_TYPES.register("weaver",
            () -> EntityType.Builder.<WeaverEntity>m_20704_(WeaverEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.65F, 2.55F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "weaver").toString()));

    /**
     * MISC and 1 for m_20717_, the value every MISC entry in this register passes.
     */
    public static final RegistryObject<EntityType<WeaverWebProjectile>> WEAVER_WEB = ENTITY_TYPES.register("weaver_web",
            () -> EntityType.Builder.<WeaverWebProjectile>m_20704_(WeaverWebProjectile::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brivibex", "weaver_web").toString()));

    /**
     * The registry path and the string id are puker although the field and class say Regurgitator,
     * so anything looking the type up by id uses brivibex:puker.
     */
    public static final RegistryObject<EntityType<RegurgitatorEntity>> REGURGITATOR = ENTITY_TYPES.register("puker",
            () -> EntityType.Builder.<RegurgitatorEntity>m_20704_(RegurgitatorEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.6F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "puker").toString()));

    /**
     * Projectile of the puker entry, set up like WEAVER_WEB apart from its 0.4 pair.
     */
    public static final RegistryObject<EntityType<VomitProjectile>> VOMIT_PROJECTILE = ENTITY_TYPES.register("vomit_projectile",
            () -> EntityType.Builder.<VomitProjectile>m_20704_(VomitProjectile::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brivibex", "vomit_projectile").toString()));

    /**
     * Widest MONSTER entry at 1.75, and one of three MONSTER entries whose first value exceeds the
     * second.
     */
    public static final RegistryObject<EntityType<MotherBarnacleEntity>> MOTHER_BARNACLE = ENTITY_TYPES.register("mother_barnacle",
            () -> EntityType.Builder.<MotherBarnacleEntity>m_20704_(MotherBarnacleEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.75F, 1.7F)
                    .m_20702_(64)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation("brivibex", "mother_barnacle").toString()));

    /**
     * Counted as MONSTER yet passes 1 to m_20717_, where every other MONSTER entry passes 2 or 3.
     */
    public static final RegistryObject<EntityType<TorpedoKidEntity>> TORPEDO_KID = ENTITY_TYPES.register("torpedo_kid",
            () -> EntityType.Builder.<TorpedoKidEntity>m_20704_(TorpedoKidEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.65F, 0.5F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brivibex", "torpedo_kid").toString()));

    /**
     * MISC, so it sits outside the MONSTER category the infected use.
     */
    public static final RegistryObject<EntityType<BeeMissileEntity>> BEE_MISSILE = ENTITY_TYPES.register("bee_missile",
            () -> EntityType.Builder.<BeeMissileEntity>m_20704_(BeeMissileEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.6F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brivibex", "bee_missile").toString()));

    /**
     * Widest first value in the register, 3.5, and 96 for m_20702_, one of only two entries that
     * leave the common 64.
     */
    public static final RegistryObject<EntityType<KingBeeEntity>> KING_BEE = ENTITY_TYPES.register("king_bee",
            () -> EntityType.Builder.<KingBeeEntity>m_20704_(KingBeeEntity::new, MobCategory.MISC)
                    .m_20699_(3.5F, 3.0F)
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_(new ResourceLocation("brivibex", "king_bee").toString()));

    /**
     * The highest m_20702_ value here, 128, and the tallest second value, 3.7.
     */
    public static final RegistryObject<EntityType<PurifierEntity>> PURIFIER = ENTITY_TYPES.register("purifier",
            () -> EntityType.Builder.<PurifierEntity>m_20704_(PurifierEntity::new, MobCategory.MISC)
                    .m_20699_(2.5F, 3.7F)
                .m_20702_(128)
                .m_20717_(1)
                .m_20712_(new ResourceLocation("brivibex", "purifier").toString()));

    /**
     * Must run with the mod bus before the registry events fire; otherwise no supplier above is
     * ever called.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}
