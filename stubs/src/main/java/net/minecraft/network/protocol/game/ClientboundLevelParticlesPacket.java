// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

/** Tells one client to show particles around a position. */
public record ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                              float dx, float dy, float dz, float speed, int count) implements Packet<ClientGamePacketListener> {
    @Override public String toString() { return count + " x " + particle + String.format(java.util.Locale.ROOT, " at %.1f %.1f %.1f", x, y, z); }
}
