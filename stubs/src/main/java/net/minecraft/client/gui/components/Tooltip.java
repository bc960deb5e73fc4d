// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** The text shown while the mouse rests on a widget. */
public final class Tooltip {
    public final Component message;

    private Tooltip(Component message) { this.message = message; }

    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}
