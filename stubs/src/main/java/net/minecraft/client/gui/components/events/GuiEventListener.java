// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.components.events;

/** Something on a screen that takes mouse clicks, keys and focus. */
public interface GuiEventListener {
    default boolean m_5953_(double mouseX, double mouseY) { return false; }
    default boolean m_93696_() { return false; }
    /** Host plumbing: input and focus, handled by the screen. */
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
    default boolean keyPressed(int keyCode) { return false; }
    default void setFocused(boolean focused) {}
}
