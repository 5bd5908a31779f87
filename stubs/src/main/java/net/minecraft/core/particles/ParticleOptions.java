// Stand-in of Minecraft 1.20.1 net.minecraft.core.particles.ParticleOptions (SRG names), for the brivibex mod.
// What a particle is: its type plus any options (colour, size).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
