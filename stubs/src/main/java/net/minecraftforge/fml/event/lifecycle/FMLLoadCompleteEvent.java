// Stand-in of Forge 1.20.1 net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent, for the brivibex mod.
// Mod-bus lifecycle event fired by ModLoader: the last loading event, after all setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
