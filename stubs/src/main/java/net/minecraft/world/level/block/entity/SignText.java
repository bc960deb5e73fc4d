// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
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
    public SignText m_276901_(DyeColor color) { return new SignText(messages, filtered, color, glowing); }
    public SignText m_277132_(boolean glowing) { return new SignText(messages, filtered, color, glowing); }
    /** Host: the four lines as the text a person reads, the colour and glow, for the level's save file. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        ListTag lines = new ListTag();
        for (Component c : messages) lines.add(StringTag.m_129297_(c.getString()));
        tag.m_128365_("messages", lines);
        tag.m_128359_("color", color.name());
        tag.m_128379_("has_glowing_text", glowing);
        return tag;
    }
    public static SignText load(CompoundTag tag) {
        SignText s = new SignText().m_277132_(tag.m_128471_("has_glowing_text"));
        if (!tag.m_128461_("color").isEmpty()) s = s.m_276901_(DyeColor.valueOf(tag.m_128461_("color")));
        ListTag lines = tag.m_128437_("messages", 8);
        for (int i = 0; i < 4 && i < lines.size(); i++) s = s.m_276913_(i, Component.m_237113_(lines.m_128778_(i)));
        return s;
    }
}
