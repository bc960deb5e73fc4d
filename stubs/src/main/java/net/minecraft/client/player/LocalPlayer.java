// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The client's view of its own player: it reads the server player it follows (same process). */
public class LocalPlayer extends Player {
    public final ServerPlayer source;

    public LocalPlayer(ServerPlayer source, ClientLevel level) { super(level, source.m_36316_()); this.source = source; }

    @Override public Inventory m_150109_() { return source.m_150109_(); }

    public boolean m_6084_() { return source.m_6084_(); }
    public double m_20185_() { return source.m_20185_(); }
    public double m_20186_() { return source.m_20186_(); }
    public double m_20189_() { return source.m_20189_(); }
    public UUID m_20148_() { return source.m_20148_(); }
}
