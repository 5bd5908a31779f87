// Stand-in of Minecraft 1.20.1 net.minecraft.core.Registry (SRG names), for the brivibex mod.
// Only the type: registry keys (ResourceKey<Registry<T>>) name it; the stand-in's registries are Forge's.
package net.minecraft.core;

public interface Registry<T> {
}
