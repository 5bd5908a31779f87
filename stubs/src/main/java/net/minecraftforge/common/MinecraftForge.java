// Stand-in of Forge 1.20.1 net.minecraftforge.common.MinecraftForge, for the brivibex mod.
// Holds the Forge (game) event bus on which the stand-in posts gameplay events.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
