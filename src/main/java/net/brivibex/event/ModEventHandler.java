/*
 * Registers entity setup on the mod event bus. onAttributeCreation supplies attribute sets for
 * sixteen brivibex entity types, and onSpawnPlacementRegister installs placement rules for six of
 * them. The placement predicates live in per-entity SpawnRules classes.
 * MotherBarnacleNaturalSpawnHandler also calls MotherBarnacleSpawnRules.checkSpawnRules directly,
 * so changing that predicate affects both this registration and that handler's own spawn loop.
 */
package net.brivibex.event;

import net.brivibex.core.ModEntityTypes;
import net.brivibex.entity.infected.crawler.CrawlerEntity;
import net.brivibex.entity.infected.crawler.CrawlerSpawnRules;
import net.brivibex.entity.infected.dried.DriedEntity;
import net.brivibex.entity.infected.dried.DriedSpawnRules;
import net.brivibex.entity.infected.exploder.ExploderEntity;
import net.brivibex.entity.infected.flyer.FlyerEntity;
import net.brivibex.entity.infected.flyer.FlyerSpawnRules;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleEntity;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleSpawnRules;
import net.brivibex.entity.infected.motherbarnacle.TorpedoKidEntity;
import net.brivibex.entity.infected.regurgitator.RegurgitatorEntity;
import net.brivibex.entity.infected.runner.RunnerEntity;
import net.brivibex.entity.infected.sculk.SculkInfectedEntity;
import net.brivibex.entity.infected.sculk.SculkInfectedSpawnRules;
import net.brivibex.entity.infected.tracker.TrackerEntity;
import net.brivibex.entity.infected.walker.WalkerEntity;
import net.brivibex.entity.infected.walker.WalkerSpawnRules;
import net.brivibex.entity.infected.warrior.WarriorEntity;
import net.brivibex.entity.infected.weaver.WeaverEntity;
import net.brivibex.entity.machine.PurifierEntity;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEventHandler {
    private ModEventHandler() {
    }

    /**
     * Each entry pairs an entity type with the attribute supplier that m_22265_ builds from that
     * entity's builder. The builder methods decide the actual values, so changes to individual
     * attributes belong there rather than here.
     */
    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntityTypes.WALKER.get(), WalkerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.TRACKER.get(), TrackerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.SCULK_INFECTED.get(), SculkInfectedEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.PURIFIER.get(), PurifierEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.RUNNER.get(), RunnerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.DRIED.get(), DriedEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.CRAWLER.get(), CrawlerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.WARRIOR.get(), WarriorEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.FLYER.get(), FlyerEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.EXPLODER.get(), ExploderEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.WEAVER.get(), WeaverEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.REGURGITATOR.get(), RegurgitatorEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.MOTHER_BARNACLE.get(), MotherBarnacleEntity.createAttributes().m_22265_());
        event.put(ModEntityTypes.TORPEDO_KID.get(), TorpedoKidEntity.createAttributes().m_22265_());
        // The two bee-based types reuse the builder from Bee.m_27858_ unchanged, so they share one
        // set of attribute values.
        event.put(ModEntityTypes.BEE_MISSILE.get(), Bee.m_27858_().m_22265_());
        event.put(ModEntityTypes.KING_BEE.get(), Bee.m_27858_().m_22265_());
    }

    /**
     * Operation.REPLACE overwrites any placement already registered for a type instead of
     * combining its predicate with the new one.
     */
    @SubscribeEvent
    public static void onSpawnPlacementRegister(SpawnPlacementRegisterEvent event) {
        // The first four types use ON_GROUND placement measured against MOTION_BLOCKING_NO_LEAVES,
        // and each defers the final decision to its own checkSpawnRules.
        event.register(
                ModEntityTypes.SCULK_INFECTED.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                SculkInfectedSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        event.register(
                ModEntityTypes.CRAWLER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                CrawlerSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        event.register(
                ModEntityTypes.DRIED.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                DriedSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        event.register(
                ModEntityTypes.WALKER.get(),
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                WalkerSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        // With NO_RESTRICTIONS the flyer's position skips the placement-type checks, which leaves
        // FlyerSpawnRules as its only gate.
        event.register(
                ModEntityTypes.FLYER.get(),
                SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                FlyerSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
        // Mother barnacle placement is also unrestricted but is measured from OCEAN_FLOOR, the
        // same heightmap MotherBarnacleNaturalSpawnHandler uses for its floor height.
        event.register(
                ModEntityTypes.MOTHER_BARNACLE.get(),
                SpawnPlacements.Type.NO_RESTRICTIONS,
                Heightmap.Types.OCEAN_FLOOR,
                MotherBarnacleSpawnRules::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }
}
