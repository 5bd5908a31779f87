// Stand-in of Minecraft 1.20.1 net.minecraft.tags.BiomeTags (SRG names), for the brivibex mod.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_207603_ = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", "is_ocean"));

    private BiomeTags() {
    }
}
