/*
 * Registers the contamination MobEffect on a deferred register, which reaches the game once
 * register(IEventBus) attaches it to the mod bus.
 */
package net.brivibex.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 모드 상태이상(MobEffect) 등록.
 */
public final class ModEffects {

    private ModEffects() {}

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "brivibex");

    /**
     * ContaminationWalkerSpawner calls get() on this on every check, which only works after
     * registration has run.
     */
    public static final RegistryObject<MobEffect> CONTAMINATION =
            MOB_EFFECTS.register("contamination", ContaminationEffect::new);

    public static void register(IEventBus modEventBus) {
        MOB_EFFECTS.register(modEventBus);
    }
}
