// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name, colour, overlay and progress (0..1). */
public abstract class BossEvent {
    protected Component f_18840_;
    protected float f_146638_ = 1.0F;
    protected BossBarColor f_18841_;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        f_18840_ = name; f_18841_ = color;
    }

    public void m_6456_(Component name) { f_18840_ = name; }
    public void m_142711_(float progress) { f_146638_ = progress; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }

    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
