// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Tells one client to play a sound at a position. */
public record ClientboundSoundPacket(Holder<SoundEvent> sound, SoundSource source, double x, double y, double z,
                                     float volume, float pitch, long seed) implements Packet<ClientGamePacketListener> {
    @Override public String toString() { return sound.m_203334_().m_11660_() + " " + source.m_12676_() + String.format(java.util.Locale.ROOT, " %.1f %.1f %.1f", x, y, z); }
}
