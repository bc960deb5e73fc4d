// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.protocol.game;

/** The client side of the game connection. */
public interface ClientGamePacketListener {
}
