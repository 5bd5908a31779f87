// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.biome.Biomes (SRG names), for the brivibex mod.
// Keys of the vanilla biomes the mod and the stand-in's levels use.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48202_ = key("plains");
    public static final ResourceKey<Biome> f_48174_ = key("ocean");
    public static final ResourceKey<Biome> f_220594_ = key("deep_dark");
    public static final ResourceKey<Biome> f_48209_ = key("nether_wastes");
    public static final ResourceKey<Biome> f_48210_ = key("the_end");

    private Biomes() {
    }

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("minecraft", name));
    }
}
