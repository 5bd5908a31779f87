// Stand-in of Minecraft 1.20.1 net.minecraft.world.level.biome.Biome (SRG names), for the brivibex mod.
// A biome: its identity (key and tags come from its Holder) and its mob spawn settings: vanilla's
// overworld monster (the zombie) plus what Forge biome modifiers add, built when first asked.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.common.world.ForgeBiomeModifiers;

public final class Biome {
    private final ResourceLocation id;
    private MobSpawnSettings mobSettings;

    public Biome(ResourceLocation id) {
        this.id = id;
    }

    /** getMobSettings */
    public MobSpawnSettings m_47518_() {
        if (mobSettings == null) {
            mobSettings = new MobSpawnSettings();
            boolean overworld = TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("is_overworld")).contains(id);
            if (overworld && !id.equals(Biomes.f_220594_.m_135782_())) {
                // Vanilla also lists spiders, skeletons, creepers and others; here only zombies
                // spawn unless modifiers add more.
                mobSettings.m_151798_(MobCategory.MONSTER).add(new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 95, 4, 4));
            }
            ForgeBiomeModifiers.addSpawns(id, mobSettings);
        }
        return mobSettings;
    }
}
