// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;

/** One face of a sign: four lines (plain and filtered), a colour and glow. Immutable: setters return a copy. */
public class SignText {
    private final Component[] messages, filtered;
    private final DyeColor color;
    private final boolean glowing;

    public SignText() { this(empty(), empty(), DyeColor.BLACK, false); }
    private SignText(Component[] messages, Component[] filtered, DyeColor color, boolean glowing) {
        this.messages = messages; this.filtered = filtered; this.color = color; this.glowing = glowing;
    }
    private static Component[] empty() { Component[] c = new Component[4]; Arrays.fill(c, Component.m_237119_()); return c; }

    public Component m_277138_(int line, boolean filtered) { return (filtered ? this.filtered : messages)[line]; }
    public SignText m_276913_(int line, Component text) {
        Component[] m = messages.clone(), f = filtered.clone();
        m[line] = text; f[line] = text;
        return new SignText(m, f, color, glowing);
    }
    public DyeColor m_276773_() { return color; }
    public SignText m_276901_(DyeColor color) { return new SignText(messages, filtered, color, glowing); }
    public boolean m_276885_() { return glowing; }
    public SignText m_277132_(boolean glowing) { return new SignText(messages, filtered, color, glowing); }
}
