// Stand-in of Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (SRG names), for the brivibex mod.
// The vanilla sounds the mod names; each registers itself under its vanilla id in ForgeRegistries.SOUND_EVENTS.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SoundEvents {
    public static final SoundEvent f_11690_ = register("entity.bee.loop_aggressive");
    public static final SoundEvent f_11691_ = register("entity.bee.loop");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11918_ = register("entity.generic.swim");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
