// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** Coloured dust of a given size. */
public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public String id() { return "minecraft:dust"; }
    @Override public String toString() { return id() + " " + color.x + " " + color.y + " " + color.z + " " + scale; }
}
