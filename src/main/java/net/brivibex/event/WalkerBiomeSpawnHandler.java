/*
 * Non-instantiable class subscribed to the Forge event bus, declaring no handler methods.
 */
package net.brivibex.event;

import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "brivibex", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WalkerBiomeSpawnHandler {
    private WalkerBiomeSpawnHandler() {
    }
}
