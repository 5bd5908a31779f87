package net.brivibex;

import com.mojang.logging.LogUtils;
import net.brivibex.core.ModBlockEntities;
import net.brivibex.core.ModBlocks;
import net.brivibex.core.ModCreativeModeTabs;
import net.brivibex.core.ModEntityTypes;
import net.brivibex.core.ModItems;
import net.brivibex.core.ModMenus;
import net.brivibex.core.ModSounds;
import net.brivibex.effect.ModEffects;
import net.brivibex.loot.ModLootModifiers;
import net.brivibex.network.AugmentNetwork;
import net.brivibex.system.augment.AugmentRegistry;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;

/**
 * Entry point: registers the mod's deferred registers on the mod bus; every event handler is a
 * static {@code @Mod.EventBusSubscriber} class that Forge finds by itself.
 */
@Mod("brivibex")
public final class BriviBex {
    public static final Logger LOGGER = LogUtils.getLogger();

    public BriviBex() {
        // Deferred registers must be attached to the mod bus in the constructor, before the bus
        // fires its registry events.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.register(bus);
        ModItems.register(bus);
        ModBlockEntities.register(bus);
        ModMenus.register(bus);
        ModEntityTypes.register(bus);
        ModSounds.register(bus);
        ModCreativeModeTabs.register(bus);
        ModEffects.register(bus);
        ModLootModifiers.register(bus);
        bus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
    }

    /**
     * Common setup handlers can run in parallel with other mods; enqueueWork defers both calls to
     * the main thread, in this order, once that phase ends.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Runs on both sides: the client's AugmentScreen reads the augment registry too.
        event.enqueueWork(() -> {
            AugmentNetwork.register();
            AugmentRegistry.bootstrap();
        });
    }
}
