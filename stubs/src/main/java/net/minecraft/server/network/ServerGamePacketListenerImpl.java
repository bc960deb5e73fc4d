// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;

/** The player's connection: packets sent to the player are kept (and handed to a listening client). */
public class ServerGamePacketListenerImpl {
    private boolean connected = true;
    public final List<Packet<?>> sent = new ArrayList<>();
    /** Host: the in-process client, if one listens. */
    public static Consumer<Packet<?>> clientSink;

    public boolean m_6198_() { return connected; }
    public void disconnect() { connected = false; }
    public void m_9829_(Packet<?> packet) {
        if (!connected) return;
        if (sent.size() > 200) sent.remove(0);
        sent.add(packet);
        if (packet instanceof ClientboundSoundPacket s) System.out.println("[sound] " + s);
        if (clientSink != null) clientSink.accept(packet);
    }
}
