// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {
    @Override public String toString() { return id; }
}
