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

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
