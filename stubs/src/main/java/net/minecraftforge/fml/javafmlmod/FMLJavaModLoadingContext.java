// Stand-in of Forge 1.20.1 net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext, for the brivibex mod.
// One per mod, holding its mod event bus; get() returns the context of the mod being loaded.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    /**
     * One static for all threads, unlike Forge, which keeps the current mod context per thread.
     */
    private static FMLJavaModLoadingContext current;
    private final String modId;
    private final IEventBus modEventBus = new EventBus();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public static FMLJavaModLoadingContext get() {
        if (current == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return current;
    }

    // ModLoader makes a mod's context current while it constructs the mod and registers its subscribers.
    public static void setCurrent(FMLJavaModLoadingContext context) {
        current = context;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
