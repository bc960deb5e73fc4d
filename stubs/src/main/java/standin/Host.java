// Stand-in for the Minecraft/Forge host: the driver that boots the loader, the server and a player.
package standin;

import java.nio.file.Path;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.StandInLoader;

public class Host {
    public final MinecraftServer server;
    public ServerPlayer player;
    /** Host: the client's tick, run after each server tick when a client runs (set by the client side). */
    public static Runnable clientTick;

    public Host(Path world, boolean client) {
        StandInLoader.load(client);
        this.server = new MinecraftServer(world);
        clientTick = null;
        net.minecraft.server.network.ServerGamePacketListenerImpl.clientSink = null;
        if (client) net.minecraft.client.Minecraft.start();
        this.player = server.m_6846_().login("Player");
        if (client) net.minecraft.client.Minecraft.m_91087_().follow(player);
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            if (clientTick != null) clientTick.run();
        }
    }
    public void relog() { server.m_6846_().logout(player); player = server.m_6846_().login(player.m_36316_().getName()); }
    public void stop() { server.stop(); }
}
