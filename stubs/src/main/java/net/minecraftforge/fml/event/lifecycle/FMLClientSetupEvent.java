// Stand-in of Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent, for the brivibex mod.
// Mod-bus lifecycle event fired by ModLoader: client-only setup, after common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
