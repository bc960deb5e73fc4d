// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The client's view of its own player: it reads the server player it follows (same process). */
public class LocalPlayer {
    public final ServerPlayer source;

    public LocalPlayer(ServerPlayer source) { this.source = source; }

    public boolean m_6084_() { return source.m_6084_(); }
    public double m_20185_() { return source.m_20185_(); }
    public double m_20186_() { return source.m_20186_(); }
    public double m_20189_() { return source.m_20189_(); }
    public UUID m_20148_() { return source.m_20148_(); }
}
