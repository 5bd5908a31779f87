/*
 * Declares the mod's custom sound events and queues each on one deferred register, so Forge
 * creates them during registration. Each constant comes from registerSound, which uses the same
 * dotted string as both the entry name and the path of a brivibex id. Static fields initialise in
 * source order when the class loads, so SOUND_EVENTS must stay above every registerSound field.
 * Fields placed after the helper or after register(IEventBus), such as the Flyer group and
 * HORDE_START, are still queued, because class loading finishes before register can run.
 */
package net.brivibex.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 한 곳에 모든 커스텀 사운드를 등록하는 클래스.
 */
public final class ModSounds {

    /**
     * Only static members are used; the private constructor keeps the class from being
     * instantiated.
     */
    private ModSounds() {}

    /**
     * Every sound below is queued on this one register under the "brivibex" namespace; none
     * reaches the game until register(IEventBus) hands it to the mod bus.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "brivibex");

    // === Walker ===
    public static final RegistryObject<SoundEvent> WALKER_AMBIENT = registerSound("entity.walker.ambient");
    /**
     * Most constants follow the pattern entity.<mob>.<event>, so WALKER_HURT becomes the id
     * brivibex:entity.walker.hurt.
     */
    public static final RegistryObject<SoundEvent> WALKER_HURT    = registerSound("entity.walker.hurt");
    public static final RegistryObject<SoundEvent> WALKER_DEATH   = registerSound("entity.walker.death");
    public static final RegistryObject<SoundEvent> WALKER_SCREAM  = registerSound("entity.walker.scream");

    // === Runner ===
    public static final RegistryObject<SoundEvent> RUNNER_AMBIENT = registerSound("entity.runner.ambient");
    public static final RegistryObject<SoundEvent> RUNNER_HURT    = registerSound("entity.runner.hurt");
    public static final RegistryObject<SoundEvent> RUNNER_DEATH   = registerSound("entity.runner.death");
    public static final RegistryObject<SoundEvent> RUNNER_SPAWN_ALERT = registerSound("entity.runner.spawn_alert");

    // === Dried ===
    public static final RegistryObject<SoundEvent> DRIED_AMBIENT = registerSound("entity.dried.ambient");
    public static final RegistryObject<SoundEvent> DRIED_HURT    = registerSound("entity.dried.hurt");
    public static final RegistryObject<SoundEvent> DRIED_DEATH   = registerSound("entity.dried.death");
    public static final RegistryObject<SoundEvent> DRIED_SCREAM  = registerSound("entity.dried.scream");

    // === Crawler ===
    public static final RegistryObject<SoundEvent> CRAWLER_AMBIENT = registerSound("entity.crawler.ambient");
    public static final RegistryObject<SoundEvent> CRAWLER_HURT    = registerSound("entity.crawler.hurt");
    public static final RegistryObject<SoundEvent> CRAWLER_DEATH   = registerSound("entity.crawler.death");

    // === Warrior ===
    public static final RegistryObject<SoundEvent> WARRIOR_AMBIENT = registerSound("entity.warrior.ambient");
    public static final RegistryObject<SoundEvent> WARRIOR_HURT    = registerSound("entity.warrior.hurt");
    public static final RegistryObject<SoundEvent> WARRIOR_DEATH   = registerSound("entity.warrior.death");

    /**
     * Builds the id brivibex:<name> and registers a supplier under the same name, so for
     * "entity.flyer.attack" the entry and the sound id are both brivibex:entity.flyer.attack. The
     * returned RegistryObject stays empty until the registry event runs, and calling get() before
     * then fails.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        ResourceLocation id = new ResourceLocation("brivibex", name);
        // The lambda delays creating the SoundEvent until Forge fires sound registration; it
        // captures id, so each call yields an event for exactly that location.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(id));
    }

    // === Flyer ===
    public static final RegistryObject<SoundEvent> FLYER_AMBIENT = registerSound("entity.flyer.ambient");
    public static final RegistryObject<SoundEvent> FLYER_HURT = registerSound("entity.flyer.hurt");
    public static final RegistryObject<SoundEvent> FLYER_DEATH = registerSound("entity.flyer.death");
    public static final RegistryObject<SoundEvent> FLYER_ATTACK = registerSound("entity.flyer.attack");

    // === Exploder ===
    public static final RegistryObject<SoundEvent> EXPLODER_AMBIENT = registerSound("entity.exploder.ambient");
    public static final RegistryObject<SoundEvent> EXPLODER_HURT = registerSound("entity.exploder.hurt");
    public static final RegistryObject<SoundEvent> EXPLODER_DEATH = registerSound("entity.exploder.death");
    public static final RegistryObject<SoundEvent> EXPLODER_SWELL = registerSound("entity.exploder.swell");
    public static final RegistryObject<SoundEvent> EXPLODER_EXPLODE = registerSound("entity.exploder.explode");

     // === Weaver ===
    public static final RegistryObject<SoundEvent> WEAVER_AMBIENT = registerSound("entity.weaver.ambient");
    public static final RegistryObject<SoundEvent> WEAVER_HURT = registerSound("entity.weaver.hurt");
    public static final RegistryObject<SoundEvent> WEAVER_DEATH = registerSound("entity.weaver.death");
    public static final RegistryObject<SoundEvent> WEAVER_SHOOT = registerSound("entity.weaver.shoot");
    public static final RegistryObject<SoundEvent> WEAVER_PULL = registerSound("entity.weaver.pull");
    public static final RegistryObject<SoundEvent> WEAVER_WEB_BREAK = registerSound("entity.weaver.web_break");

    // === Regurgitator ===
    public static final RegistryObject<SoundEvent> REGURGITATOR_AMBIENT = registerSound("entity.regurgitator.ambient");
    public static final RegistryObject<SoundEvent> REGURGITATOR_HURT = registerSound("entity.regurgitator.hurt");
    public static final RegistryObject<SoundEvent> REGURGITATOR_DEATH = registerSound("entity.regurgitator.death");
    public static final RegistryObject<SoundEvent> REGURGITATOR_SHOOT = registerSound("entity.regurgitator.shoot");
    /**
     * These two keep the regurgitator path even though their constant names drop that prefix, so
     * searching by entity name must also look for VOMIT_.
     */
    public static final RegistryObject<SoundEvent> VOMIT_FLY = registerSound("entity.regurgitator.vomit_fly");
    public static final RegistryObject<SoundEvent> VOMIT_IMPACT = registerSound("entity.regurgitator.vomit_impact");

    /**
     * Must be called once with the mod event bus during mod setup; without it nothing in
     * SOUND_EVENTS, including HORDE_START declared below this method, is ever created, and every
     * get() fails.
     */
    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }

    // === Horde ===
    public static final RegistryObject<SoundEvent> HORDE_START = registerSound("event.horde.start");
}
