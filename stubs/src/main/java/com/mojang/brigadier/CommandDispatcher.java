// Stand-in for the Minecraft host (Brigadier): written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); return command; }
    public Map<String, LiteralArgumentBuilder<S>> getRoots() { return roots; }

    /** Walks the literal words of the line and runs the command of the last node. */
    public int execute(String input, S source) {
        // A leading slash is dropped here, whereas Brigadier's own dispatcher keeps it and the
        // game strips it before dispatching.
        String line = input.startsWith("/") ? input.substring(1) : input;
        String[] words = line.trim().split("\\s+");
        Map<String, LiteralArgumentBuilder<S>> level = roots;
        LiteralArgumentBuilder<S> node = null;
        for (String w : words) {
            node = level.get(w);
            if (node == null) throw new com.mojang.brigadier.exceptions.CommandSyntaxException("Unknown or incomplete command: " + line);
            level = node.getChildren();
        }
        if (node == null || node.getCommand() == null) throw new com.mojang.brigadier.exceptions.CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.getCommand().run(new CommandContext<>(source, line));
    }
}
