// Stand-in for the Minecraft host (Brigadier): written from the mod's calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends RuntimeException {
    public CommandSyntaxException(String message) { super(message); }
}
