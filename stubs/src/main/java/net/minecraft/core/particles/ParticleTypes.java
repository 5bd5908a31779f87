// Stand-in of Minecraft 1.20.1 net.minecraft.core.particles.ParticleTypes (SRG names), for the brivibex mod.
// The vanilla particle types the mod and the stand-in's explosions send.
package net.minecraft.core.particles;

/**
 * Each type is a plain object here; vanilla registers every one in the built-in particle type
 * registry as the class loads.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123753_ = new SimpleParticleType("item_slime");
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("poof");
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("reverse_portal");
    public static final SimpleParticleType f_123795_ = new SimpleParticleType("bubble");
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    public static final ParticleType<DustParticleOptions> f_123811_ = new ParticleType<>("dust");
    public static final SimpleParticleType f_123812_ = new SimpleParticleType("explosion_emitter");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");
    public static final SimpleParticleType f_235898_ = new SimpleParticleType("sculk_soul");
}
