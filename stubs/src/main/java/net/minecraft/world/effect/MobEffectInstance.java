// Stand-in for the Minecraft host: written from the mod's calls.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;

/**
 * An effect on an entity: duration (-1 lasts forever), amplifier, flags, and a hidden weaker
 * instance that takes over when a stronger, shorter one runs out.
 */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;
    private MobEffectInstance hidden;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier, ambient, visible, showIcon, null);
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon, MobEffectInstance hidden) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
        this.ambient = ambient; this.visible = visible; this.showIcon = showIcon; this.hidden = hidden;
    }
    /** A deep copy, hidden chain included. */
    public MobEffectInstance(MobEffectInstance o) {
        this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon, o.hidden == null ? null : new MobEffectInstance(o.hidden));
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }

    private boolean outlasts(MobEffectInstance o) { return duration == -1 ? o.duration != -1 : o.duration != -1 && duration > o.duration; }

    private void takeFront(MobEffectInstance o) {
        duration = o.duration; amplifier = o.amplifier; ambient = o.ambient; visible = o.visible; showIcon = o.showIcon;
    }

    /**
     * Combines another instance of the same effect into this one. A stronger one takes the front
     * (this one stays hidden behind it if it would last longer); an equal one extends the time;
     * a weaker, longer one joins the hidden chain. Returns whether anything changed.
     */
    public boolean m_19558_(MobEffectInstance o) {
        if (o.effect != effect) return false;
        if (o.amplifier > amplifier) {
            if (outlasts(o)) hidden = new MobEffectInstance(this);
            takeFront(o);
            return true;
        }
        if (!o.outlasts(this)) return false;
        if (o.amplifier == amplifier) takeFront(o);
        else if (hidden == null) hidden = new MobEffectInstance(o);
        else hidden.m_19558_(o);
        return true;
    }

    /**
     * One tick passes for this instance and its hidden chain; when the front runs out a hidden
     * one takes over. Returns false once nothing is left.
     */
    public boolean tickDown() {
        if (hidden != null && !hidden.tickDown()) hidden = null;
        if (duration > 0 && --duration == 0 && hidden != null) {
            MobEffectInstance next = hidden;
            takeFront(next);
            hidden = next.hidden;
        }
        return duration != 0;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128359_("Id", effect.id().toString());
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        if (hidden != null) tag.m_128365_("HiddenEffect", hidden.m_19555_(new CompoundTag()));
        return tag;
    }

    /** Reads a saved instance back, or null for an unknown effect. */
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = MobEffects.byId(tag.m_128461_("Id"));
        if (effect == null) return null;
        MobEffectInstance hidden = tag.m_128441_("HiddenEffect") ? m_19560_(tag.m_128469_("HiddenEffect")) : null;
        return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"), tag.m_128471_("Ambient"),
                !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"),
                tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"), hidden);
    }

    @Override public String toString() { return effect + " x" + (amplifier + 1) + ", " + (duration == -1 ? "infinite" : duration + " ticks"); }
}
