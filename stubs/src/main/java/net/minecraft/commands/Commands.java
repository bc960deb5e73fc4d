// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }
    /** Runs one command line; errors are told to the player as a chat line. */
    public int m_230957_(CommandSourceStack source, String line) {
        try { return dispatcher.execute(line, source); }
        catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            String msg = e.getMessage();
            if (source.m_81373_() != null) source.m_81373_().m_213846_(net.minecraft.network.chat.Component.m_237113_(msg));
            else System.out.println("[command] " + msg);
            return 0;
        }
    }
}
