// Stand-in of Minecraft 1.20.1 net.minecraft.core.particles.ParticleType (SRG names), for the brivibex mod.
// A kind of particle, named by its vanilla id so sent particles can be read back.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String id;

    public ParticleType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
