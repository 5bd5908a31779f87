// Stand-in of Minecraft 1.20.1 net.minecraft.sounds.SoundEvent (SRG names), for the brivibex mod.
// A sound id; heard within 16 blocks, farther for louder sounds.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    // createVariableRangeEvent
    public static SoundEvent m_262824_(ResourceLocation location) {
        return new SoundEvent(location);
    }

    // getLocation
    public ResourceLocation m_11660_() {
        return location;
    }

    // getRange: how far a sound of this volume is heard
    public float m_215668_(float volume) {
        return volume > 1.0F ? 16.0F * volume : 16.0F;
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
