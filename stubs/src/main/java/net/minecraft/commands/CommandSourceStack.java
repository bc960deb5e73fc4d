// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server; private final ServerPlayer player;
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }
    public ServerPlayer m_81373_() { return player; }
    public ServerPlayer m_81375_() {
        // This stub throws IllegalStateException; Minecraft throws a CommandSyntaxException
        // instead.
        if (player == null) throw new IllegalStateException("A player is required to run this command here");
        return player;
    }
}
