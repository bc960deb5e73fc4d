// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A full-window screen: its widgets (children), the one with focus, and its size in gui pixels. */
public abstract class Screen implements Renderable {
    protected final Component title;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Host plumbing: called by the client when the screen opens or the window changes size. */
    public final void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96543_ = width; f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** Adds the widgets. */
    protected void m_7856_() {}

    public List<? extends GuiEventListener> m_6702_() { return children; }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected void m_169413_() {
        children.clear();
        renderables.clear();
        focused = null;
    }

    public GuiEventListener m_7222_() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /** The first child under the mouse that takes the click gets the focus. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener child : new ArrayList<>(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                if (f_96541_ == null || f_96541_.f_91080_ == this) setFocused(child);
                return true;
            }
        }
        return false;
    }

    /** Tab moves the focus to the next active visible button; other keys go to the focused child. */
    public boolean keyPressed(int keyCode) {
        if (keyCode == 258) {
            List<Button> buttons = new ArrayList<>();
            for (GuiEventListener child : children)
                if (child instanceof Button b && b.f_93623_ && b.f_93624_) buttons.add(b);
            if (buttons.isEmpty()) return false;
            setFocused(buttons.get((buttons.indexOf(focused) + 1) % buttons.size()));
            return true;
        }
        return focused != null && focused.keyPressed(keyCode);
    }

    /** Host plumbing: the lines printed when the screen opens (extra lines after the title). */
    public List<String> describe() {
        List<String> lines = new ArrayList<>();
        for (GuiEventListener child : children) if (child instanceof Button b) lines.add("button " + b.describe());
        return lines;
    }
}
