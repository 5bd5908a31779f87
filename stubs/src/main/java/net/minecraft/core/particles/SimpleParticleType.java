// Stand-in of Minecraft 1.20.1 net.minecraft.core.particles.SimpleParticleType (SRG names), for the brivibex mod.
// A particle type without options: it is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(String id) {
        super(id);
    }

    @Override
    public SimpleParticleType m_6012_() {
        return this;
    }
}
