// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** Asks before opening a web link: Yes / Copy to clipboard / No, each answering the callback. */
public class ConfirmLinkScreen extends Screen {
    @FunctionalInterface public interface Callback { void accept(boolean confirmed); }

    private final Callback callback;
    private final String url;

    public ConfirmLinkScreen(Callback callback, String url, boolean trusted) {
        super(Component.m_237115_("chat.link.confirm"));
        this.callback = callback;
        this.url = url;
    }

    @Override protected void m_7856_() {
        int y = f_96544_ / 6 + 96;
        m_142416_(Button.of(f_96543_ / 2 - 155, y, 100, 20, Component.m_237115_("gui.yes"), b -> callback.accept(true)));
        m_142416_(Button.of(f_96543_ / 2 - 50, y, 100, 20, Component.m_237115_("chat.copy"), b -> {
            // The link is printed rather than put on the system clipboard, as the game's Copy
            // button does before answering false.
            System.out.println("[clipboard] " + url);
            callback.accept(false);
        }));
        m_142416_(Button.of(f_96543_ / 2 + 55, y, 100, 20, Component.m_237115_("gui.no"), b -> callback.accept(false)));
    }

    @Override public java.util.List<String> describe() {
        java.util.List<String> lines = super.describe();
        lines.add(0, "link " + url);
        return lines;
    }
}
