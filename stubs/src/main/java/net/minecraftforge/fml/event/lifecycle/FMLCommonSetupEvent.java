// Stand-in of Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent, for the brivibex mod.
// Mod-bus lifecycle event fired by ModLoader: common setup, after registries are filled.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
