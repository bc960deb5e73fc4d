// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    private NetworkHooks() {}

    /** The packet that makes a client add this entity; the one-process client shares the server's entities. */
    public record SpawnEntity(Entity entity) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) { return new SpawnEntity(entity); }
}
