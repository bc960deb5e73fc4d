// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.particles;

/** The vanilla particles the mod spawns. */
public final class ParticleTypes {
    private ParticleTypes() {}
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("minecraft:soul");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("minecraft:witch");
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("minecraft:ash");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:end_rod");
}
