// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The client's side of the level the player is in: client-side flag set, same dimension, game time
 * copied from the server level each client tick. Blocks and entities stay on the server level.
 */
public class ClientLevel extends Level {
    public final ServerLevel server;

    public ClientLevel(ResourceKey<Level> dimension, ServerLevel server) {
        super(dimension, true);
        this.server = server;
        sync();
    }

    public void sync() { gameTime = server.m_46467_(); }
}
