// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.network.chat;

/** What a text component holds: literal text or a translation key with arguments. */
public interface ComponentContents {
    String resolve();
}
