// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.screens;

/** Something drawn over everything while the client is busy (resources loading). */
public abstract class Overlay {
}
