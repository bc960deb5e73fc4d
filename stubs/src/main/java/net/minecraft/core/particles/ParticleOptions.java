// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.particles;

/** A particle kind with its settings, as sent to clients. */
public interface ParticleOptions {
    String id();
}
