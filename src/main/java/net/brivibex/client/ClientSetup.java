/*
 * Client-only registration for the mod. During client setup it pairs two menu types with their
 * screen constructors, and through the renderer events it maps each mod entity type to a renderer
 * factory and each model LAYER key to a mesh supplier. Forge calls the three static handlers on
 * the mod bus. Nothing here keeps state, and the order between the handlers is set by Forge's
 * event sequence, not by this class. Renderer factories and layer suppliers are stored and invoked
 * later by the game, so their constructors do not run at registration time.
 */
package net.brivibex.client;

import net.brivibex.client.screen.MedicalFacilityScreen;
import net.brivibex.client.screen.RevivalMachineScreen;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModMenus;
import net.brivibex.entity.infected.crawler.CrawlerModel;
import net.brivibex.entity.infected.crawler.CrawlerRenderer;
import net.brivibex.entity.infected.dried.DriedModel;
import net.brivibex.entity.infected.dried.DriedRenderer;
import net.brivibex.entity.infected.exploder.ExploderModel;
import net.brivibex.entity.infected.exploder.ExploderRenderer;
import net.brivibex.entity.infected.flyer.FlyerModel;
import net.brivibex.entity.infected.flyer.FlyerRenderer;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleModel;
import net.brivibex.entity.infected.motherbarnacle.MotherBarnacleRenderer;
import net.brivibex.entity.infected.motherbarnacle.TorpedoKidModel;
import net.brivibex.entity.infected.motherbarnacle.TorpedoKidRenderer;
import net.brivibex.entity.infected.regurgitator.RegurgitatorModel;
import net.brivibex.entity.infected.regurgitator.RegurgitatorRenderer;
import net.brivibex.entity.infected.regurgitator.VomitProjectileRenderer;
import net.brivibex.entity.infected.runner.RunnerModel;
import net.brivibex.entity.infected.runner.RunnerRenderer;
import net.brivibex.entity.infected.sculk.SculkInfectedModel;
import net.brivibex.entity.infected.sculk.SculkInfectedRenderer;
import net.brivibex.entity.infected.tracker.TrackerModel;
import net.brivibex.entity.infected.tracker.TrackerRenderer;
import net.brivibex.entity.infected.walker.WalkerModel;
import net.brivibex.entity.infected.walker.WalkerRenderer;
import net.brivibex.entity.infected.warrior.WarriorModel;
import net.brivibex.entity.infected.warrior.WarriorRenderer;
import net.brivibex.entity.infected.weaver.WeaverModel;
import net.brivibex.entity.infected.weaver.WeaverRenderer;
import net.brivibex.entity.infected.weaver.WeaverWebRenderer;
import net.brivibex.entity.machine.PurifierRenderer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.BeeRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Limited to the client distribution, so this subscriber is not registered on a dedicated server,
 * where the client screen and renderer classes it references are not available.
 */
@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    /**
     * Private constructor, because the class only holds static event handlers.
     */
    private ClientSetup() {
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // The menu-to-screen pairing is deferred with enqueueWork, which runs it on the main
        // thread after the parallel setup phase, because setup events can run off the main thread.
        event.enqueueWork(() -> {
            // Each get() needs the menu registry populated by this point; the paired constructor
            // is then used to build the screen whenever that menu opens on the client.
            MenuScreens.m_96206_(ModMenus.MEDICAL_FACILITY.get(), MedicalFacilityScreen::new);
            MenuScreens.m_96206_(ModMenus.REVIVAL_MACHINE.get(), RevivalMachineScreen::new);
        });
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each ::new is kept as a factory and is only called with a provider context when the game
        // builds its renderers; the web and vomit projectiles need entries just like the mobs.
        event.registerEntityRenderer(ModEntityTypes.WALKER.get(), WalkerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TRACKER.get(), TrackerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SCULK_INFECTED.get(), SculkInfectedRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.RUNNER.get(), RunnerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.DRIED.get(), DriedRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.CRAWLER.get(), CrawlerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.WARRIOR.get(), WarriorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FLYER.get(), FlyerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.EXPLODER.get(), ExploderRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.WEAVER.get(), WeaverRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.WEAVER_WEB.get(), WeaverWebRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.REGURGITATOR.get(), RegurgitatorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.VOMIT_PROJECTILE.get(), VomitProjectileRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.MOTHER_BARNACLE.get(), MotherBarnacleRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TORPEDO_KID.get(), TorpedoKidRenderer::new);
        // The bee missile reuses the vanilla BeeRenderer unchanged, while the king bee gets the
        // enlarged subclass from this package.
        event.registerEntityRenderer(ModEntityTypes.BEE_MISSILE.get(), BeeRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.KING_BEE.get(), KingBeeRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.PURIFIER.get(), PurifierRenderer::new);
    }

    /**
     * Registers one mesh supplier per model LAYER key; renderers later look their meshes up by
     * these keys when they build their models.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Walker, Tracker, SculkInfected, Runner and Warrior each get their own supplier producing
        // the same HumanoidModel-based mesh on a 64 by 64 layer, so they share geometry but keep
        // distinct keys.
        event.registerLayerDefinition(WalkerModel.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64));
        event.registerLayerDefinition(TrackerModel.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64));
        event.registerLayerDefinition(SculkInfectedModel.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64));
        event.registerLayerDefinition(RunnerModel.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64));
        // The dried model's layer reuses a SkeletonModel static supplier, so its mesh follows the
        // vanilla skeleton layout.
        event.registerLayerDefinition(DriedModel.LAYER, SkeletonModel::m_170942_);
        // From here on, each model supplies its own createBodyLayer mesh.
        event.registerLayerDefinition(CrawlerModel.LAYER, CrawlerModel::createBodyLayer);
        event.registerLayerDefinition(WarriorModel.LAYER, () -> LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f), 64, 64));
        event.registerLayerDefinition(FlyerModel.LAYER, FlyerModel::createBodyLayer);
        event.registerLayerDefinition(ExploderModel.LAYER, ExploderModel::createBodyLayer);
        event.registerLayerDefinition(WeaverModel.LAYER, WeaverModel::createBodyLayer);
        event.registerLayerDefinition(RegurgitatorModel.LAYER, RegurgitatorModel::createBodyLayer);
        event.registerLayerDefinition(MotherBarnacleModel.LAYER, MotherBarnacleModel::createBodyLayer);
        event.registerLayerDefinition(TorpedoKidModel.LAYER, TorpedoKidModel::createBodyLayer);
    }
}
