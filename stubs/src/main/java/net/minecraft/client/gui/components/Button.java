// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

/** A clickable labelled rectangle: a left click on it, or Enter/Space while focused, presses it. */
public class Button implements Renderable, GuiEventListener {
    @FunctionalInterface public interface OnPress { void press(Button button); }
    @FunctionalInterface public interface CreateNarration { Component narrate(Component message); }

    public static final CreateNarration f_252438_ = message -> message;

    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    protected int f_93618_, f_93619_;
    private final int x, y;
    private final Component message;
    private final OnPress onPress;
    private Tooltip tooltip;
    private boolean focused, hovered;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height;
        this.message = message; this.onPress = onPress;
    }

    /** Host plumbing: a plain button. */
    public static Button of(int x, int y, int width, int height, Component message, OnPress onPress) {
        return new Button(x, y, width, height, message, onPress, f_252438_);
    }

    public Component m_6035_() { return message; }
    public void m_5691_() { onPress.press(this); }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public Tooltip m_278622_() { return tooltip; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int getWidth() { return f_93618_; }
    public int getHeight() { return f_93619_; }
    public boolean m_198029_() { return hovered || focused; }
    @Override public boolean m_93696_() { return focused; }
    @Override public void setFocused(boolean focused) { this.focused = focused; }

    @Override public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        // No click sound is played here; the game's widget plays the button press sound before
        // onPress.
        m_5691_();
        return true;
    }

    @Override public boolean keyPressed(int keyCode) {
        // This stub also requires focus and plays no sound; the game's button leaves focus to the
        // screen's key routing and plays its press sound.
        if (!f_93623_ || !f_93624_ || !focused || keyCode != 257 && keyCode != 335 && keyCode != 32) return false;
        m_5691_();
        return true;
    }

    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        hovered = m_5953_(mouseX, mouseY);
        m_87963_(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the face: a filled box (lighter when hovered, dark when inactive) with the label. */
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The face is a single colour fill, where the game draws the button texture and a clipped
        // label.
        graphics.m_280509_(x, y, x + f_93618_, y + f_93619_, !f_93623_ ? 0xFF303030 : m_198029_() ? 0xFF8080A0 : 0xFF606060);
        graphics.text(message.getString(), x + f_93618_ / 2, y + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** Host plumbing: one line describing the button for the console. */
    public String describe() {
        String key = message.m_214077_() instanceof net.minecraft.network.chat.contents.TranslatableContents t ? " {" + t.m_237508_() + "}" : "";
        return "[" + message.getString() + "]" + key + " at " + x + "," + y + " " + f_93618_ + "x" + f_93619_
            + (f_93623_ ? "" : " inactive") + (focused ? " focused" : "") + (tooltip == null ? "" : " tooltip \"" + tooltip.message.getString() + "\"");
    }
}
